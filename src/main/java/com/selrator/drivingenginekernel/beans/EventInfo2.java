/*
 * Holds the measurements of one detected driving event and maps them to JSON through Gson
 * SerializedName keys, so the annotation strings, not the field names, are the wire names. Each
 * field has a plain getter and setter that store and return values unchanged, with no validation
 * and no derived state. Fields marked transient stay in memory and appear in toString, but Gson's
 * default settings leave them out of the JSON.
 */
package com.selrator.drivingenginekernel.beans;

public class EventInfo2 {
    /**
     * The transient modifier makes Gson skip this field by default despite the SerializedName, so
     * the trip id is not written with the event.
     */
    @com.google.gson.annotations.SerializedName("tripId")
    protected transient String tripId = "";
    /**
     * The start and end sensor readings are transient too and have no JSON key.
     */
    protected transient double sensorStartReading;
    protected transient double sensorEndReading;
    @com.google.gson.annotations.SerializedName("eventGPSSignalStrength")
    protected int gpsSignalStrength;
    @com.google.gson.annotations.SerializedName("eventSensorDetectionMthd")
    protected int sensorDetectionMethod;
    @com.google.gson.annotations.SerializedName("eventSampleSpeed")
    protected float sampleSpeed;
    @com.google.gson.annotations.SerializedName("eventSpeedChange")
    protected double speedChange;
    @com.google.gson.annotations.SerializedName("eventMilesDriven")
    protected double milesDriven;
    /**
     * The "" defaults for the string fields mean a never-set value is written as an empty string;
     * Gson omits null fields by default, so setting null drops the key instead.
     */
    @com.google.gson.annotations.SerializedName("eventStart_TS")
    protected String eventStartTime = "";
    @com.google.gson.annotations.SerializedName("eventEnd_TS")
    protected String eventEndTime = "";
    @com.google.gson.annotations.SerializedName("eventStartLocation")
    protected String eventStartLocation = "";
    @com.google.gson.annotations.SerializedName("eventEndLocation")
    protected String eventEndLocation = "";
    @com.google.gson.annotations.SerializedName("eventDuration")
    protected double duration;
    @com.google.gson.annotations.SerializedName("eventType")
    protected int eventType;
    /**
     * Stays -1 until setEventConfidence is called, so a reader can tell that no confidence was
     * assigned.
     */
    @com.google.gson.annotations.SerializedName("eventConfidence")
    protected float eventConfidence = -1;

    public float getEventConfidence() {
        return eventConfidence;
    }

    /**
     * @return the duration
     */
    public double getDuration() {
        return duration;
    }

    /**
     * @return the eventEndLocation
     */
    public String getEventEndLocation() {
        return eventEndLocation;
    }

    /**
     * @return the eventEndTime
     */
    public String getEventEndTime() {
        return eventEndTime;
    }

    /**
     * @return the eventStartLocation
     */
    public String getEventStartLocation() {
        return eventStartLocation;
    }

    /**
     * @return the eventStartTime
     */
    public String getEventStartTime() {
        return eventStartTime;
    }

    /**
     * @return the eventType
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * @return the gpsSignalStrength
     */
    public int getGpsSignalStrength() {
        return gpsSignalStrength;
    }

    /**
     * @return the milesDriven
     */
    public double getMilesDriven() {
        return milesDriven;
    }

    /**
     * @return the sampleSpeed
     */
    public float getSampleSpeed() {
        return sampleSpeed;
    }

    /**
     * @return the sensorEndReading
     */
    public double getSensorEndReading() {
        return sensorEndReading;
    }

    /**
     * @return the sensorStartReading
     */
    public double getSensorStartReading() {
        return sensorStartReading;
    }

    /**
     * @return the sensorDetectionMethod
     */
    public int getSensorDetectionMethod() {
        return sensorDetectionMethod;
    }

    /**
     * @return the eventSpeedChange
     */
    public double getSpeedChange() {
        return speedChange;
    }

    /**
     * @return the tripId
     */
    public String getTripId() {
        return tripId;
    }

    @Override
    public String toString() {
        // Labels differ from the JSON keys (gpsStrength, sensorType, eventDuration), and the
        // transient fields are printed as well, so log output and serialized output do not match
        // field for field.
        return "DEKEventInfo{" +
                "sensorStartReading=" + sensorStartReading +
                ", sensorEndReading=" + sensorEndReading +
                ", tripID='" + tripId + '\'' +
                ", gpsStrength=" + gpsSignalStrength +
                ", sensorType=" + sensorDetectionMethod +
                ", sampleSpeed=" + sampleSpeed +
                ", speedChange=" + speedChange +
                ", milesDriven=" + milesDriven +
                ", eventStartTime='" + eventStartTime + '\'' +
                ", eventEndTime='" + eventEndTime + '\'' +
                ", eventStartLocation='" + eventStartLocation + '\'' +
                ", eventEndLocation='" + eventEndLocation + '\'' +
                ", eventDuration=" + duration +
                ", eventType=" + eventType +
                ", eventConfidence=" + eventConfidence +
                '}';
    }

    /**
     * Setters perform no range or null checks; a value is stored exactly as passed.
     */
    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setMilesDriven(double milesDriven) {
        this.milesDriven = milesDriven;
    }

    public void setSensorEndReading(double sensorEndReading) {
        this.sensorEndReading = sensorEndReading;
    }

    public void setSensorStartReading(double sensorStartReading) {
        this.sensorStartReading = sensorStartReading;
    }

    public void setSpeedChange(double speedChange) {
        this.speedChange = speedChange;
    }

    public void setEventConfidence(float eventConfidence) {
        this.eventConfidence = eventConfidence;
    }

    public void setSampleSpeed(float sampleSpeed) {
        this.sampleSpeed = sampleSpeed;
    }

    public void setSensorDetectionMethod(int sensorDetectionMethod) {
        this.sensorDetectionMethod = sensorDetectionMethod;
    }

    /**
     * Start and end times are kept as plain strings; nothing here parses or checks their format.
     */
    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setGpsSignalStrength(int gpsSignalStrength) {
        this.gpsSignalStrength = gpsSignalStrength;
    }

    public void setEventStartLocation(String eventStartLocation) {
        this.eventStartLocation = eventStartLocation;
    }

    public void setEventEndLocation(String eventEndLocation) {
        this.eventEndLocation = eventEndLocation;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }
}
