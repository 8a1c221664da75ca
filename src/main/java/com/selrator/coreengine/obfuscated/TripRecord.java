/*
 * Mutable data holder for one trip: timing, distance, speed, accuracy, heading, status, sample
 * count and descriptive strings such as vehicle, source and mode. It holds no logic. Every field
 * starts at the Java default except heading, and values are set and read through plain accessors,
 * except appVersion, which can only be set.
 */
package com.selrator.coreengine.obfuscated;

public class TripRecord {
    private int eventType;
    private String vehicle;
    private double distance;
    private String deviceModel;
    /**
     * Written by setAppVersion; no getter in this class returns it.
     */
    private String appVersion;
    /**
     * endTime and startTime are never checked against each other, and the setters accept any
     * values.
     */
    private long endTime;
    private float accuracy;
    /**
     * Starts at -1 rather than 0, so a record whose heading was never set differs from one with a
     * real heading of 0.
     */
    private float heading = -1.0f;
    private String tripName;
    private float speed;
    private int status;
    private long startTime;
    private String trackId;
    private String source;
    /**
     * Nothing here counts samples; callers set the total through setSampleCount.
     */
    private int sampleCount;
    private String mode;

    public double getDistance() {
        return distance;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getHeading() {
        return heading;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getVehicle() {
        return vehicle;
    }

    public float getSpeed() {
        return speed;
    }

    public String getMode() {
        return mode;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getSource() {
        return source;
    }

    public int getEventType() {
        return eventType;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTripName() {
        return tripName;
    }

    public int getStatus() {
        return status;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
