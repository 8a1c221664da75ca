/*
 * Detects hard braking from a stream of location fixes. It keeps the last four fixes and tests a
 * value computed from them against a negative threshold. isStopCondition feeds in each fix and
 * closes any open event once a fix lies beyond the suppression window. It then runs checkWindow,
 * which opens a TripRecord or extends the open one and flags fixes with event 2. The record is
 * reported once when created and is passed to addSample when finished, under the pendingPoints
 * lock.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.remoteconfig.beans.eventconfig.AccelerationEventConfig;

import java.util.ArrayList;
import java.util.List;

public class HardBrakingDetector extends AbstractTripMonitor {

    private static final String TAG = "BE_P";

    /**
     * Holds at most four fixes, and no test runs until all four slots are filled.
     */
    private final BoundedList<LocationFix> pointWindow = new BoundedList<>(4);
    private float deaccelThreshold = -3.17398f;
    private long suppressionWindowMs = 10 * 1000;
    private final List<LocationFix> pendingPoints = new ArrayList<>();
    private TripRecord currentEvent;
    private LocationFix startPoint;
    /**
     * Holds the value from the last qualifying window. finishEvent resets it to 0, and a later
     * window must fall below it to count.
     */
    private double lastSpeed;

    public HardBrakingDetector(RuntimeEnvironment2 runtimeEnvironment, String tripName) {
        super(runtimeEnvironment, tripName);

        sampleSink.logMessage(true, TAG, "constructor", new String[]{tripName});

        AccelerationEventConfig accelerationEventConfig = RemoteConfigUtil.parseEventConfig("acceleration", AccelerationEventConfig.class);
        if(accelerationEventConfig != null)
        {
            // Negating the absolute value keeps the threshold negative whatever sign the config
            // uses, so 3.5 and -3.5 both become -3.5. Seconds become milliseconds, so 10 gives
            // 10000.
            deaccelThreshold = -Math.abs(accelerationEventConfig.getDeaccelThreshold());
            suppressionWindowMs = accelerationEventConfig.getSuppressionWindowSeconds() * 1000L;
        }
    }

    /**
     * Opens or extends the braking event from the current window. speed is the value that passed
     * checkWindow; it becomes the record's accuracy in mph and the new lastSpeed.
     */
    private void pushBreakingEvent(double speed, boolean isInterpolatedPoint) {
        try {
            sampleSink.logMessage(false, TAG, "pushBreakingEvent called", new String[0]);
            LocationFix startLocation = pointWindow.get(0);
            LocationFix endLocation = pointWindow.get(2);
            boolean updateEnd = false;
            // On the first qualifying window, a new record takes the fix at index 3 as its start
            // for the suppression test, and it is reported below.
            if (currentEvent == null) {
                // add event
                currentEvent = new TripRecord();
                currentEvent.setTripName(name);

                LocationFix endPoint = pointWindow.get(3);
                currentEvent.setSpeed(EngineUtils2.roundToInt(endPoint.getAccuracy()));
                currentEvent.setEventType(-1);
                startPoint = endPoint;
                updateEnd = true;
            } else {
                // On later windows the fixes flagged by the previous window lose event 2 before
                // the current pair gains it, so only the latest pair stays marked.
                for (LocationFix point : pendingPoints) {
                    point.removeEvent(2);
                }
                pendingPoints.clear();
            }

            pendingPoints.add(pointWindow.get(0));
            pendingPoints.add(pointWindow.get(2));

            pointWindow.get(0).addEvent(2);
            pointWindow.get(2).addEvent(2);
            sampleSink.logMessage(false, TAG, "pushBreakingEvent isInterpolatedPoint : " + isInterpolatedPoint, new String[0]);

            // The interpolated path bounds the event with fixes 1 and 3 and sets type 101;
            // otherwise fixes 0 and 2 bound it.
            if (isInterpolatedPoint) {
                LocationFix pointStart = pointWindow.get(1);
                LocationFix pointEnd = pointWindow.get(3);
                updateEventLocations(pointStart, pointEnd);
                currentEvent.setEventType(101);
                sampleSink.logMessage(false, TAG, "pushBreakingEvent isInterpolatedPoint -true StartLocation : " + DistanceUtils.toLatLngString(pointStart) + " EndLocation :" + DistanceUtils.toLatLngString(pointEnd), new String[0]);
            } else {
                updateEventLocations(startLocation, endLocation);
                sampleSink.logMessage(false, TAG, "pushBreakingEvent isInterpolatedPoint- false StartLocation : " + DistanceUtils.toLatLngString(startLocation) + " EndLocation : " + DistanceUtils.toLatLngString(endLocation), new String[0]);
            }
            currentEvent.setStatus(2);

            currentEvent.setAccuracy(DistanceUtils.metersPerSecondToMph(speed));
            lastSpeed = speed;

            // Only a new record is reported here. Extensions change the same object, which
            // addSample receives when the event closes.
            if (updateEnd) {
                reportSample(currentEvent);
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, TAG, "pushBreakingEvent", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Closes the open event and passes it to addSample. It clears the pending list, though the
     * fixes keep their flags, and resets lastSpeed and startPoint.
     */
    private void finishEvent() {
        synchronized (pendingPoints) {
            lastSpeed = 0;

            pendingPoints.clear();
            if (currentEvent != null) {
                addSample(currentEvent);

                currentEvent = null;
            }

            startPoint = null;
        }
    }

    @Override
    public boolean isStopCondition(LocationFix point) {
        // check if event is still valid
        pointWindow.add(point);
        // Until four fixes have arrived, no test is made and true is returned.
        if (!pointWindow.isFull()) {
            return true;
        }

        synchronized (pendingPoints) {
            // Math.abs makes fixes on either side of the start count. With a 10000 ms window, a
            // fix 10001 ms earlier or later closes the event.
            if (currentEvent != null && Math.abs(point.getGpsTime() - startPoint.getGpsTime()) > suppressionWindowMs) {
                // finish current event as we can't accept new events because suppressionWindowMs reached
                finishEvent();
            }

            return checkWindow(pointWindow, false);
        }
    }

    @Override
    public void reset() {
        finishEvent();
        pointWindow.clear();
    }

    /**
     * Stores end minus start GPS time through setDistance, both coordinate strings through
     * setVehicle and setDeviceModel, and the adjusted speeds through setSource and setMode. The
     * distance in miles replaces the speed set at creation.
     */
    private void updateEventLocations(LocationFix startLocation, LocationFix endLocation) {
        currentEvent.setStartTime(startLocation.getGpsTime());
        currentEvent.setEndTime(endLocation.getGpsTime());
        currentEvent.setDistance(currentEvent.getEndTime() - currentEvent.getStartTime());
        currentEvent.setVehicle(DistanceUtils.toLatLngString(startLocation));
        currentEvent.setDeviceModel(DistanceUtils.toLatLngString(endLocation));
        currentEvent.setSource(String.valueOf(startLocation.getAdjustedSpeed()));
        currentEvent.setMode(String.valueOf(endLocation.getAdjustedSpeed()));
        currentEvent.setTrackId(currentEvent.getSource());

        double distance = EngineUtils2.distanceMeters(startLocation.getLatitude(), startLocation.getLongitude(), endLocation.getLatitude(), endLocation.getLongitude());
        currentEvent.setSpeed(DistanceUtils.metersToMiles((float) distance));
    }

    /**
     * Returns false for as long as a braking event is open.
     */
    private boolean checkWindow(BoundedList<LocationFix> pointWindow, boolean isInterpolatedPoint) {
        double deltaMeters = DistanceUtils.computeSpeed(pointWindow);
        LocationFix pointEnd = pointWindow.get(0);

        // The fix at index 0 must also move at 2.2352 or more. With the default threshold and
        // lastSpeed 0, -4.0 opens an event and sets lastSpeed to -4.0. Then -3.5 is rejected,
        // since -4.0 is not above it, while -5.0 extends the event.
        if (deltaMeters <= deaccelThreshold &&
                pointEnd.getSpeed() >= 2.2352f &&
                // also check that is really starting to break
                lastSpeed > deltaMeters) {
            pushBreakingEvent(deltaMeters, isInterpolatedPoint);
        }

        return currentEvent == null;
    }
}
