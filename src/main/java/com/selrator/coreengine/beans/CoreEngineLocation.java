package com.selrator.coreengine.beans;

import com.selrator.coreengine.obfuscated.GsonUtils;

import java.util.Date;

/**
 * One point of a trip's GPS trail or preamble. clone() is the shallow Object.clone, so both copies
 * share the same Date.
 */
public class CoreEngineLocation implements Cloneable {
    private double latitude;
    private double longitude;
    private float accuracy;
    private double altitude;
    private double bearing;
    private float speed;
    private long time;
    private String timeStamp;
    private String location;
    @GsonUtils.JsonSkipMarker
    private Date locationDateTime;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getLocationDateTime() {
        return locationDateTime;
    }

    public void setLocationDateTime(Date locationDateTime) {
        this.locationDateTime = locationDateTime;
    }
}
