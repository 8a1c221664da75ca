/*
 * Holds one sample's timing, motion and source fields behind plain getters and setters, with no
 * validation. Long and float fields start at 0, flagged at false and both strings at null. clone
 * gives a field-by-field copy. Every field is a primitive or an immutable String, so the copy can
 * change independently of the original.
 */
package com.selrator.coreengine.obfuscated;

public class SensorSample3 implements Cloneable {
    /**
     * startTime, elapsedNanos, timestamp, sampleTime and receivedTime are separate longs; no
     * method relates them or checks their order.
     */
    private long startTime;
    private long elapsedNanos;
    private long timestamp;
    private float rawSpeed;
    private float altitude;
    private float horizontalAccuracy;
    private float course;
    private long receivedTime;
    /**
     * Start at -1 rather than 0, so these getters return -1 until their setters are called.
     */
    private int statusCode = -1;
    private int sourceType = -1;
    private long sampleTime;
    private String eventName;
    private String sourceName;
    private boolean flagged = false;
    public float getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public float getCourse() {
        return course;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Object.clone throws only for classes that are not Cloneable, so this call succeeds; the
     * throws clause only makes callers handle the checked exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (SensorSample3) super.clone();
    }

    public String getEventName() {
        return eventName;
    }

    public long getStartTime() {
        return startTime;
    }
    public long getElapsedNanos() {
        return elapsedNanos;
    }

    public float getRawSpeed() {
        return rawSpeed;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public float getAltitude() {
        return altitude;
    }

    public long getSampleTime() {
        return sampleTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setHorizontalAccuracy(float horizontalAccuracy) {
        this.horizontalAccuracy = horizontalAccuracy;
    }

    public void setCourse(float course) {
        this.course = course;
    }


    public void setRawSpeed(float rawSpeed) {
        this.rawSpeed = rawSpeed;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setElapsedNanos(long elapsedNanos) {
        this.elapsedNanos = elapsedNanos;
    }

    public void setSampleTime(long sampleTime) {
        this.sampleTime = sampleTime;
    }



    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
