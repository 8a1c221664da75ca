/*
 * Summarizes one trip as Gson-mapped fields plus its event list, GPS trail and segment strings.
 * Getters for the three lists create an empty ArrayList on first call, so callers can add to them
 * without a null check. Most setters store values unchanged; setIdleTime alone converts its input.
 * toString reads the list fields directly, so it can print null for a list whose getter was never
 * called.
 */
package com.selrator.drivingenginekernel.beans;

import com.selrator.coreengine.obfuscated.GsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TripInfo2 {
    @com.google.gson.annotations.SerializedName("tripId")
    protected String tripId = "";
    @com.google.gson.annotations.SerializedName("tripStart_TS")
    protected String startTime = "";
    @com.google.gson.annotations.SerializedName("tripEnd_TS")
    protected String endTime = "";
    @com.google.gson.annotations.SerializedName("tripStartLocation")
    protected String startLocation = "";
    @com.google.gson.annotations.SerializedName("tripEndLocation")
    protected String endLocation = "";
    @com.google.gson.annotations.SerializedName("distance")
    protected double distance;
    @com.google.gson.annotations.SerializedName("duration")
    protected double duration;
    @com.google.gson.annotations.SerializedName("averageSpeed")
    protected double averageSpeed;
    @com.google.gson.annotations.SerializedName("maxSpeed")
    protected double maximumSpeed;
    @com.google.gson.annotations.SerializedName("idleTime")
    protected double idleTime;
    /**
     * Termination id and type start at -1 until their setters run, marking a trip not yet given a
     * termination.
     */
    @com.google.gson.annotations.SerializedName("tripTerminateId")
    protected int terminationId = -1;
    @com.google.gson.annotations.SerializedName("tripTerminateReason")
    protected int terminationType = -1;
    @GsonUtils.JsonKeepMarker
    protected List<EventInfo2> eventInfoList;
    @com.google.gson.annotations.SerializedName("milesAtorOverMaxSpeed")
    protected double mileageWhileSpeeding;
    @GsonUtils.JsonKeepMarker
    protected List<LocationInfo> gpsTrails;
    @com.google.gson.annotations.SerializedName("speedingCount")
    protected int speedingCount;
    @com.google.gson.annotations.SerializedName("brakingCount")
    protected int brakingCount;
    @com.google.gson.annotations.SerializedName("accelerationCount")
    protected int accelerationCount;
    @com.google.gson.annotations.SerializedName("dekVersion")
    protected String dekVersion = "2.0.0";

    @com.google.gson.annotations.SerializedName("segments")
    protected List<String> segments;

    /**
     * Reject reason starts as "0", and the remove and ignore times start as empty strings.
     */
    @com.google.gson.annotations.SerializedName("tripRejectReason")
    protected String rejectReason = "0";

    @com.google.gson.annotations.SerializedName("tripRemove_TS")
    protected String removeTime = "";
    @com.google.gson.annotations.SerializedName("tripIgnoreTime")
    protected String ignoreTime = "";

    @GsonUtils.JsonKeepMarker
    private long timestampMillis;

    /**
     * The epoch fields are private but still serialized under their SerializedName keys.
     */
    @com.google.gson.annotations.SerializedName("tripEnd_epoch")
    private long tripEndEpoch;
    @com.google.gson.annotations.SerializedName("tripStart_epoch")
    private long tripStartEpoch;

    @GsonUtils.JsonKeepMarker
    protected Date startDate;
    @GsonUtils.JsonKeepMarker
    protected Date endDate;


    public int getAccelerationCount() {
        return accelerationCount;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public int getBrakingCount() {
        return brakingCount;
    }

    public double getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Creates and keeps an empty list on first call, so the returned list is the stored one and
     * additions persist; a later setEventInfoList(null) brings back this lazy creation.
     */
    public List<EventInfo2> getEventInfoList() {
        if (eventInfoList == null) {
            eventInfoList = new ArrayList<>();
        }
        return eventInfoList;
    }

    /**
     * Same lazy creation as the event list, for the GPS trail.
     */
    public List<LocationInfo> getGpsTrails() {
        if (gpsTrails == null) {
            gpsTrails = new ArrayList<>();
        }
        return gpsTrails;
    }

    public double getIdleTime() {
        return idleTime;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public double getMaximumSpeed() {
        return maximumSpeed;
    }

    public double getMileageWhileSpeeding() {
        return mileageWhileSpeeding;
    }

    /**
     * Same lazy creation for segments.
     */
    public List<String> getSegments() {
        if (segments == null) {
            segments = new ArrayList<>();
        }
        return segments;
    }

    public int getSpeedingCount() {
        return speedingCount;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTerminationId() {
        return terminationId;
    }

    public int getTerminationType() {
        return terminationType;
    }

    /**
     * @return the endDate
     */
    public Date getEndDate() {
        return endDate;
    }

    public long getTripEndEpoch() {
        return tripEndEpoch;
    }

    /**
     * @return the tripId
     */
    public String getTripId() {
        return tripId;
    }

    /**
     * @return the startDate
     */
    public Date getStartDate() {
        return startDate;
    }

    public long getTripStartEpoch() {
        return tripStartEpoch;
    }

    public String getDekVersion() {
        return dekVersion;
    }

    @Override
    public String toString() {
        StringBuilder segmentListBuilder = new StringBuilder();
        int size;
        segmentListBuilder.append("{");
        // Counts down from the last index so a comma follows every element but the last: for [a,
        // b, c], size runs 2, 1, 0 and gives {a, b, c}; a null or empty list gives {}.
        if (segments != null && segments.size() > 0) {
            size = segments.size() - 1;
            for (String segment : segments) {
                segmentListBuilder.append(segment);
                if (size > 0) {
                    segmentListBuilder.append(", ");
                }
                size--;
            }
        }
        String segmentsList = segmentListBuilder.append("}").toString();
        // Lists are printed through their own toString, so EventInfo2 and LocationInfo entries are
        // printed in full.
        return "DEKTripInfo{" +
                ", tripID='" + tripId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startLocation='" + startLocation + '\'' +
                ", endLocation='" + endLocation + '\'' +
                ", distanceCovered=" + distance +
                ", duration=" + duration +
                ", averageSpeed=" + averageSpeed +
                ", maximumSpeed=" + maximumSpeed +
                ", idleTime=" + idleTime +
                ", terminationId=" + terminationId +
                ", terminationType=" + terminationType +
                ", eventInfoList=" + eventInfoList +
                ", mileageWhileSpeeding=" + mileageWhileSpeeding +
                ", gpsTrails=" + gpsTrails +
                ", speedingCount=" + speedingCount +
                ", brakingCount=" + brakingCount +
                ", accelerationCount=" + accelerationCount +
                ", dekVersion='" + dekVersion + '\'' +
                ", segments=" + segmentsList +
                '}';
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Divides by 1000 before storing, so setIdleTime(4500) stores 4.5 and getIdleTime returns 4.5,
     * not 4500.
     */
    public void setIdleTime(double idleTime) {
        this.idleTime = idleTime / 1000.0;
    }


    public void setMaximumSpeed(double maximumSpeed) {
        this.maximumSpeed = maximumSpeed;
    }

    public void setMileageWhileSpeeding(double mileageWhileSpeeding) {
        this.mileageWhileSpeeding = mileageWhileSpeeding;
    }

    public void setAccelerationCount(int accelerationCount) {
        this.accelerationCount = accelerationCount;
    }

    public void setBrakingCount(int brakingCount) {
        this.brakingCount = brakingCount;
    }

    public void setSpeedingCount(int speedingCount) {
        this.speedingCount = speedingCount;
    }

    public void setTerminationId(int terminationId) {
        this.terminationId = terminationId;
    }

    public void setTerminationType(int terminationType) {
        this.terminationType = terminationType;
    }

    public void setDekVersion(String dekVersion) {
        this.dekVersion = dekVersion;
    }

    public void setTimestampMillis(long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }

    public void setTripEndEpoch(long tripEndEpoch) {
        this.tripEndEpoch = tripEndEpoch;
    }

    public void setTripStartEpoch(long tripStartEpoch) {
        this.tripStartEpoch = tripStartEpoch;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /**
     * @param endLocation Endpoint location of Trip
     */
    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }


    /**
     * The Date objects are stored by reference as given.
     */
    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    /**
     * The setters for the three lists keep the caller's list object, so later changes through
     * either reference are seen by both.
     */
    public void setSegments(List<String> segments) {
        this.segments = segments;
    }

    public void setEventInfoList(List<EventInfo2> eventInfoList) {
        this.eventInfoList = eventInfoList;
    }

    public void setGpsTrails(List<LocationInfo> gpsTrails) {
        this.gpsTrails = gpsTrails;
    }
}
