/*
 * Carries one detected driving event as a Gson-serializable bean: its type, timing, distance,
 * speed figures, GPS strength, sensor readings and start and end positions. Fields with
 * SerializedName become the JSON keys. Gson skips the transient fields, which are the sensor
 * readings and the trip id. The Date fields carry no JSON name and are tagged
 * GsonUtils.JsonSkipMarker. The start location is comma-separated text that the two coordinate
 * getters split apart, returning 0.0 when it cannot be parsed, and the class is Cloneable so a
 * trip can copy its events.
 */
package com.selrator.coreengine.beans;

import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.GsonUtils;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class CoreEngineEventInfo implements Cloneable {
    @GsonUtils.JsonSkipMarker
    private Date endDateTime;
    @SerializedName("eventDuration")
    private double eventDuration;
    @SerializedName("eventType")
    private int eventType;
    @SerializedName("eventGPSSignalStrength")
    private int gpsStrength;
    @SerializedName("eventMilesDriven")
    private double milesDriven;
    @SerializedName("eventSampleSpeed")
    private float sampleSpeed;
    /**
     * Transient, so these readings exist only in memory and are lost in a JSON round trip, while
     * clone still copies them.
     */
    private transient double sensorEndReading;
    private transient double sensorStartReading;
    @SerializedName("eventSpeedChange")
    private double speedChange;
    @GsonUtils.JsonSkipMarker
    private Date startDateTime;
    /**
     * Defaults to 0 until set; the JSON key is eventSensorDetectionMthd.
     */
    @SerializedName("eventSensorDetectionMthd")
    private int sensorType = 0;
    /**
     * Transient, unlike the event id, so the owning trip id is not written into each event's JSON.
     */
    private transient String tripID = "";
    @SerializedName("eventStart_TS")
    @Deprecated
    private String eventStartTime = "";
    @SerializedName("eventEnd_TS")
    @Deprecated
    private String eventEndTime = "";
    @SerializedName("eventStartLocation")
    private String eventStartLocation = "";
    @SerializedName("eventEndLocation")
    private String eventEndLocation = "";
    /**
     * Defaults to -1.0 until setEventConfidence is called.
     */
    @SerializedName("eventConfidence")
    private float eventConfidence = -1.0f;
    @SerializedName("eventId")
    private String eventId = "";

    /**
     * Shallow copy from Object.clone: primitives are copied by value and Strings are immutable,
     * but the two Date objects are shared with the original, so mutating one Date changes both
     * events.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Date getEndDateTime() {
        return this.endDateTime;
    }

    public float getEventConfidence() {
        return this.eventConfidence;
    }

    public double getEventDuration() {
        return this.eventDuration;
    }

    public String getEventEndLocation() {
        return this.eventEndLocation;
    }

    @Deprecated
    public String getEventEndTime() {
        return this.eventEndTime;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getEventStartLocation() {
        return this.eventStartLocation;
    }

    /**
     * Takes the text before the first comma; for "12.5,-3.25" this yields 12.5. An empty string
     * throws NumberFormatException and a null location throws NullPointerException. Both are
     * logged and answered with 0.0, so callers cannot tell a missing location from one at latitude
     * zero.
     */
    public Double getEventStartLocationLatitude() {
        Double defaultValue = Double.valueOf(0.0);
        try {
            return Double.valueOf(this.eventStartLocation.split(",")[0]);
        } catch (Exception e) {
            CoreLogger.logMessage("CEEI", "getEventStartLocationLatitude", "Exception: " + e.getLocalizedMessage());
            return defaultValue;
        }
    }

    /**
     * Takes the text after the first comma; for "12.5,-3.25" this yields -3.25. "12.5" alone has
     * no second element, so it throws ArrayIndexOutOfBoundsException and returns 0.0 after
     * logging. Any fields after a second comma are ignored.
     */
    public Double getEventStartLocationLongitude() {
        Double defaultValue = Double.valueOf(0.0);
        try {
            return Double.valueOf(this.eventStartLocation.split(",")[1]);
        } catch (Exception e) {
            CoreLogger.logMessage("CEEI", "getEventStartLocationLongitude", "Exception: " + e.getLocalizedMessage());
            return defaultValue;
        }
    }

    @Deprecated
    public String getEventStartTime() {
        return this.eventStartTime;
    }

    public int getEventType() {
        return this.eventType;
    }

    public int getGpsStrength() {
        return this.gpsStrength;
    }

    public double getMilesDriven() {
        return this.milesDriven;
    }

    public float getSampleSpeed() {
        return this.sampleSpeed;
    }

    public double getSensorEndReading() {
        return this.sensorEndReading;
    }

    public double getSensorStartReading() {
        return this.sensorStartReading;
    }

    public int getSensorType() {
        return this.sensorType;
    }

    public double getSpeedChange() {
        return this.speedChange;
    }

    public Date getStartDateTime() {
        return this.startDateTime;
    }

    public String getTripID() {
        return this.tripID;
    }

    public void setEndDateTime(Date date) {
        this.endDateTime = date;
    }

    public void setEventConfidence(float eventConfidence) {
        this.eventConfidence = eventConfidence;
    }

    public void setEventDuration(double eventDuration) {
        this.eventDuration = eventDuration;
    }

    public void setEventEndLocation(String eventEndLocation) {
        this.eventEndLocation = eventEndLocation;
    }

    @Deprecated
    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventStartLocation(String eventStartLocation) {
        this.eventStartLocation = eventStartLocation;
    }

    @Deprecated
    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setGpsStrength(int gpsStrength) {
        this.gpsStrength = gpsStrength;
    }

    public void setMilesDriven(double milesDriven) {
        this.milesDriven = milesDriven;
    }

    public void setSampleSpeed(float sampleSpeed) {
        this.sampleSpeed = sampleSpeed;
    }

    public void setSensorEndReading(double sensorEndReading) {
        this.sensorEndReading = sensorEndReading;
    }

    public void setSensorStartReading(double sensorStartReading) {
        this.sensorStartReading = sensorStartReading;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public void setSpeedChange(double speedChange) {
        this.speedChange = speedChange;
    }

    public void setStartDateTime(Date date) {
        this.startDateTime = date;
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }
}
