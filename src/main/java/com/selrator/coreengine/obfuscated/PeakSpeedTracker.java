/*
 * Tracks the highest average adjusted speed over windows of fixes held in a BoundedList created
 * with size 4, averaged once isFull reports true. A fix is added only when StationaryFilter passes
 * it and it has a calculated accuracy, and every call returns the running peak, which never falls.
 */
package com.selrator.coreengine.obfuscated;

/**
 * This class takes samples and returns the peak average speed of the last samples after filters.
 */
public class PeakSpeedTracker {
    private final BoundedList<LocationFix> samples = new BoundedList<>(4);
    private final StationaryFilter filter;
    /**
     * Stays -1 until the list first fills.
     */
    private float peakAverageSpeed = -1.0F;

    public PeakSpeedTracker(RuntimeEnvironment2 filterLogger) {
        filter = new StationaryFilter(filterLogger);
    }

    public float addSampleAndGetPeakAverage(LocationFix rawSpeed) {
        if (!filter.isFiltered(rawSpeed) && rawSpeed.getHasCalculatedAccuracy()) {
            samples.add(rawSpeed);
            if (samples.isFull()) {
                float tempPeak = 0.0F;

                for (LocationFix lastSamples : samples) {
                    tempPeak += lastSamples.getAdjustedSpeed();
                }

                // Example: speeds 10, 12, 14 and 16 average to 13.
                tempPeak /= (float) samples.size();

                if (tempPeak > this.peakAverageSpeed) {
                    this.peakAverageSpeed = tempPeak;
                }

            }
        }
        return this.peakAverageSpeed;
    }
}
