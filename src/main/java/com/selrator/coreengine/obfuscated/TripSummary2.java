/*
 * Mutable data holder for a trip summary: timing, distance, speed, accuracy, heading, status, a
 * sample count, descriptive strings and a label. It holds no logic and has no track id. Every
 * field is set and read through plain accessors, and all fields start at the Java default except
 * heading and label.
 */
package com.selrator.coreengine.obfuscated;

public class TripSummary2 {
    private int eventType;
    private String appVersion;
    private String vehicle;
    private double distance;
    private String source;
    private String deviceModel;
    /**
     * endTime and startTime are never checked against each other, and the setters accept any
     * values.
     */
    private long endTime;
    private float accuracy;
    /**
     * Starts at -1 rather than 0, so a summary whose heading was never set differs from one with a
     * real heading of 0.
     */
    private float heading = -1.0f;
    private String tripName;
    private float speed;
    private int status;
    private long startTime;
    /**
     * Starts as an empty string, so getLabel returns non-null unless setLabel is given null.
     */
    private String label = "";
    private String mode;
    /**
     * Nothing here counts samples; callers set the total through setSampleCount.
     */
    private int sampleCount;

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

    public String getLabel() {
        return label;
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

    public String getAppVersion() {
        return appVersion;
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

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
