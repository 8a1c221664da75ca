/*
 * Carries one GPS sample for Gson, with a string position and timestamp for the JSON beside
 * numeric latitude, longitude and time that stay in memory only.
 */
package com.selrator.drivingenginekernel.beans;

/**
 * Model class for location input
 */
public class LocationInfo {
    @com.google.gson.annotations.SerializedName("gpsTime")
    protected String timeStamp;
    @com.google.gson.annotations.SerializedName("gpsPosition")
    protected String location;
    @com.google.gson.annotations.SerializedName("gpsAltitude")
    protected double altitude;
    @com.google.gson.annotations.SerializedName("gpsBearing")
    protected double bearing;
    /**
     * Latitude and longitude are transient and set apart from the location string; neither setter
     * updates the other, so the two forms can disagree.
     */
    protected transient double latitude;
    protected transient double longitude;
    @com.google.gson.annotations.SerializedName("gpsAccuracy")
    protected float accuracy;
    @com.google.gson.annotations.SerializedName("gpsSpeed")
    protected float speed;
    /**
     * Numeric time is also transient; only timeStamp reaches the JSON, as gpsTime.
     */
    protected transient long time;

    public float getAccuracy() {
        return this.accuracy;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public double getBearing() {
        return this.bearing;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public float getSpeed() {
        return this.speed;
    }

    public long getTime() {
        return this.time;
    }

    @Override
    public String toString() {
        // Prints the serialized and the transient fields together, so it shows values the JSON
        // leaves out.
        return "DEKSignificantLocation{" +
                "timeStamp='" + timeStamp + '\'' +
                ", time=" + time +
                ", location='" + location + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", accuracy=" + accuracy +
                ", altitude=" + altitude +
                ", bearing=" + bearing +
                '}';
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
