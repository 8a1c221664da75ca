/*
 * Holds one sensor sample with its type, axis values, sensor time and a wall-clock timestamp,
 * checked when the sample is built. Types 1 to 6 are accepted, and type 6 also keeps its first
 * value as a scalar.
 */
package com.selrator.coreengine.obfuscated;

public class SensorReading {
    private float[] axisValues;
    private long timestamp;
    private int sensorType;
    private long sensorTime;
    private float scalarValue;

    public SensorReading(int sensorType, float[] axisValues, long sensorTime, long timestamp) {
        if (axisValues == null) {
            throw new IllegalArgumentException("axisValues cannot be null");
        } else if (sensorTime <= 0) {
            throw new IllegalArgumentException("sensorTime cannot be zero or negative");
        } else if (!(sensorType == 1 || sensorType == 4 || sensorType == 3 || sensorType == 5 || sensorType == 2 || sensorType == 6 || sensorType == 6)) {
            throw new IllegalArgumentException("sensorType must be any of the DEKSensorType");
        } else {
            if (sensorType == 6) {
                // Type 6 needs at least one value here; other types leave the scalar at 0.
                this.scalarValue = axisValues[0];
            }
            this.sensorTime = sensorTime;
            this.sensorType = sensorType;
            // The array is stored as given, so later changes by the caller show through
            // getAxisValues.
            this.axisValues = axisValues;
            this.timestamp = timestamp;
        }
    }

    private SensorReading() {
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getScalarValue() {
        return scalarValue;
    }

    public long getSensorTime() {
        return sensorTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Reads indices 0 to 2, so a reading with fewer than three values throws here.
        return getSensorTime() + "," + getAxisValues()[0] + "," + getAxisValues()[1] + "," + getAxisValues()[2] + "," + EngineUtils.formatTime(getTimestamp(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
    }

    public float[] getAxisValues() {
        return axisValues;
    }
}
