/*
 * Collects everything recorded for one trip as a Gson bean whose JSON keys come from
 * SerializedName. This covers speed, distance, duration, battery, start and end data, termination
 * codes, a GPS trail, a preamble of locations and the list of detected events. Lists are created
 * lazily: the getters and add methods build an empty ArrayList on first use, so a fresh trip can
 * be read without null checks. The event list changes only through the add and set methods, since
 * its getter returns a read-only view, while the two location lists are handed out live. clone
 * produces a copy whose lists and metadata holder are independent of the original.
 */
package com.selrator.coreengine.beans;

import com.selrator.coreengine.obfuscated.GsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CoreEngineTripInfo implements Cloneable {
    @SerializedName("averageSpeed")
    private double averageSpeed;
    @SerializedName("batteryChargingStatus")
    private boolean batteryChargingStatus;
    @SerializedName("distance")
    private double distanceCovered;
    @SerializedName("duration")
    private double duration;
    @SerializedName("endTripBatteryLevel")
    private float endBatteryLevel;
    @SerializedName("eventDetailsInfo")
    private List<CoreEngineEventInfo> eventList;
    /**
     * Kept in JSON under "geoPoint", the same text as SERIALIZED_NAME_TRAIL_ARRAY below, so code
     * that looks the key up by constant stays in step only if both change together.
     */
    @GsonUtils.JsonKeepMarker
    @SerializedName("geoPoint")
    private List<CoreEngineLocation> gpsTrailArray;
    @SerializedName("idleTime")
    private double idleTime;
    @SerializedName("maxSpeed")
    private double maximumSpeed;
    @SerializedName("milesAtorOverMaxSpeed")
    private double mileageWhileSpeeding;
    @SerializedName("metadata")
    private CoreEngineMetaData metadata;
    @SerializedName("startTripBatteryLevel")
    private float startBatteryLevel;
    /**
     * The Date fields have no JSON name and carry GsonUtils.JsonSkipMarker; the string timestamps
     * below are the ones with JSON keys.
     */
    @GsonUtils.JsonSkipMarker
    private Date tripEndDateTime;
    @GsonUtils.JsonKeepMarker
    @SerializedName("tripPreamble")
    private List<CoreEngineLocation> tripPreambleArray;
    @GsonUtils.JsonSkipMarker
    private Date tripStartDateTime;
    /**
     * Starts empty and is serialized as memberDeviceId; setReferenceData ignores null, so the
     * setter never makes it null.
     */
    @SerializedName("memberDeviceId")
    private String referenceData = "";
    @SerializedName("tripId")
    private String tripID = "";
    @SerializedName("tripStart_TS")
    @Deprecated
    private String startTime = "";
    @SerializedName("tripEnd_TS")
    @Deprecated
    private String endTime = "";
    @SerializedName("tripStartLocation")
    private String startLocation = "";
    @SerializedName("tripEndLocation")
    private String endLocation = "";
    /**
     * Both termination fields default to -1 until set.
     */
    @SerializedName("tripTerminateId")
    private int terminationId = -1;
    @SerializedName("tripTerminateReason")
    private int terminationType = -1;
    @SerializedName("demVersion")
    private String demVersion = "";
    public static final String SERIALIZED_NAME_TRAIL_ARRAY = "geoPoint";
    public static final String SERIALIZED_TRIP_PREAMBLE = "tripPreamble";

    /**
     * Gives every new trip a metadata holder with an empty sdkData string, so getMetadata returns
     * "" rather than failing on a fresh trip.
     */
    public CoreEngineTripInfo() {
        CoreEngineMetaData coreEngineMetaData = new CoreEngineMetaData();
        this.metadata = coreEngineMetaData;
        coreEngineMetaData.setSdkData("");
    }

    /**
     * Creates the list on first use and appends the elements in iteration order; a null collection
     * makes addAll throw NullPointerException. If setEventList installed a caller's list, the
     * elements are added to that same list.
     */
    public void addAllToEventList(Collection<CoreEngineEventInfo> collection) {
        if (this.eventList == null) {
            this.eventList = new ArrayList<>();
        }
        this.eventList.addAll(collection);
    }

    public void addToEventList(CoreEngineEventInfo coreEngineEventInfo) {
        if (this.eventList == null) {
            this.eventList = new ArrayList<>();
        }
        this.eventList.add(coreEngineEventInfo);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly. Each list is then rebuilt from its elements'
        // clone(), so the two trips share no events or locations. The Dates stay shared; the copy
        // gets its own metadata holder, so setMetadata on one trip does not change the other.
        CoreEngineTripInfo coreEngineTripInfo = (CoreEngineTripInfo) super.clone();
        // When the original has no metadata, the copy keeps the null from super.clone; otherwise
        // only the sdkData string is copied into a new holder.
        if (this.metadata != null) {
            coreEngineTripInfo.metadata = new CoreEngineMetaData();
            coreEngineTripInfo.metadata.setSdkData(this.metadata.getSdkData());
        }
        // Null lists are left null in the copy, and the lazy getters later create a separate empty
        // list for each trip, so the two trips still share nothing.
        if (this.eventList != null) {
            List<CoreEngineEventInfo> arrayList = new ArrayList<>(this.eventList.size());
            for (CoreEngineEventInfo coreEngineEventInfo : this.eventList) {
                arrayList.add((CoreEngineEventInfo) coreEngineEventInfo.clone());
            }
            coreEngineTripInfo.setEventList(arrayList);
        }
        List<CoreEngineLocation> list = this.gpsTrailArray;
        if (list != null) {
            List<CoreEngineLocation> arrayList2 = new ArrayList<>(list.size());
            for (CoreEngineLocation coreEngineLocation : this.gpsTrailArray) {
                arrayList2.add((CoreEngineLocation) coreEngineLocation.clone());
            }
            coreEngineTripInfo.setGpsTrailArray(arrayList2);
        }
        List<CoreEngineLocation> list2 = this.tripPreambleArray;
        if (list2 != null) {
            List<CoreEngineLocation> arrayList3 = new ArrayList<>(list2.size());
            for (CoreEngineLocation coreEngineLocation2 : this.tripPreambleArray) {
                arrayList3.add((CoreEngineLocation) coreEngineLocation2.clone());
            }
            coreEngineTripInfo.setTripPreambleArray(arrayList3);
        }
        return coreEngineTripInfo;
    }

    public double getAverageSpeed() {
        return this.averageSpeed;
    }

    public boolean getBatteryChargingStatus() {
        return this.batteryChargingStatus;
    }

    public double getDistanceCovered() {
        return this.distanceCovered;
    }

    public double getDuration() {
        return this.duration;
    }

    public float getEndBatteryLevel() {
        return this.endBatteryLevel;
    }

    public String getEndLocation() {
        return this.endLocation;
    }

    @Deprecated
    public String getEndTime() {
        return this.endTime;
    }

    /**
     * Returns a read-only view backed by the live list: it reflects later additions, but calling
     * add or remove on it throws UnsupportedOperationException.
     */
    public List<CoreEngineEventInfo> getEventList() {
        if (this.eventList == null) {
            this.eventList = new ArrayList<>();
        }
        return Collections.unmodifiableList(this.eventList);
    }

    /**
     * Unlike getEventList, returns the list itself, so callers append trail points straight into
     * the trip.
     */
    public List<CoreEngineLocation> getGpsTrailArray() {
        if (this.gpsTrailArray == null) {
            this.gpsTrailArray = new ArrayList<>();
        }
        return this.gpsTrailArray;
    }

    public double getIdleTime() {
        return this.idleTime;
    }

    public double getMaximumSpeed() {
        return this.maximumSpeed;
    }

    /**
     * Returns only the sdkData string, not the holder, so the holder object never leaves the trip.
     */
    public String getMetadata() {
        return this.metadata.getSdkData();
    }

    public double getMileageWhileSpeeding() {
        return this.mileageWhileSpeeding;
    }

    public String getReferenceData() {
        return this.referenceData;
    }

    public float getStartBatteryLevel() {
        return this.startBatteryLevel;
    }

    public String getStartLocation() {
        return this.startLocation;
    }

    @Deprecated
    public String getStartTime() {
        return this.startTime;
    }

    public int getTerminationId() {
        return this.terminationId;
    }

    public int getTerminationType() {
        return this.terminationType;
    }

    public Date getTripEndDateTime() {
        return this.tripEndDateTime;
    }

    public String getTripID() {
        return this.tripID;
    }

    public List<CoreEngineLocation> getTripPreambleArray() {
        if (this.tripPreambleArray == null) {
            this.tripPreambleArray = new ArrayList<>();
        }
        return this.tripPreambleArray;
    }

    public Date getTripStartDateTime() {
        return this.tripStartDateTime;
    }

    /**
     * Reads demVersion, which the JSON names demVersion; setVersion writes it.
     */
    public String getVersion() {
        return this.demVersion;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setBatteryChargingStatus(boolean batteryChargingStatus) {
        this.batteryChargingStatus = batteryChargingStatus;
    }

    public void setDistanceCovered(double distanceCovered) {
        this.distanceCovered = distanceCovered;
    }

    // Input is in milliseconds; stored in seconds.
    public void setDuration(double durationMillis) {
        // For example, 90000 ms is stored as 90.0 seconds; getDuration returns the stored seconds,
        // not the input value.
        this.duration = durationMillis / 1000.0d;
    }

    public void setEndBatteryLevel(float endBatteryLevel) {
        this.endBatteryLevel = endBatteryLevel;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    @Deprecated
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Stores the caller's list by reference with no copy; later add calls and the getEventList
     * view both work on that object.
     */
    public void setEventList(List<CoreEngineEventInfo> list) {
        this.eventList = list;
    }

    public void setGpsTrailArray(List<CoreEngineLocation> list) {
        this.gpsTrailArray = list;
    }

    // Input is in milliseconds; stored in seconds.
    public void setIdleTime(double idleTimeMillis) {
        // Same milliseconds-to-seconds step as setDuration: 1500 becomes 1.5.
        this.idleTime = idleTimeMillis / 1000.0d;
    }

    public void setMaximumSpeed(double maximumSpeed) {
        this.maximumSpeed = maximumSpeed;
    }

    /**
     * Recreates the holder if it is missing, so this setter works even when metadata is null, for
     * instance after cloning a trip that had none.
     */
    public void setMetadata(String sdkData) {
        if (this.metadata == null) {
            this.metadata = new CoreEngineMetaData();
        }
        this.metadata.setSdkData(sdkData);
    }

    public void setMileageWhileSpeeding(double mileageWhileSpeeding) {
        this.mileageWhileSpeeding = mileageWhileSpeeding;
    }

    /**
     * A null argument is ignored and the previous value, initially the empty string, is kept.
     */
    public void setReferenceData(String referenceData) {
        if (referenceData != null) {
            this.referenceData = referenceData;
        }
    }

    public void setStartBatteryLevel(float startBatteryLevel) {
        this.startBatteryLevel = startBatteryLevel;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    @Deprecated
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTerminationId(int terminationId) {
        this.terminationId = terminationId;
    }

    public void setTerminationType(int terminationType) {
        this.terminationType = terminationType;
    }

    public void setTripEndDateTime(Date date) {
        this.tripEndDateTime = date;
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    public void setTripPreambleArray(List<CoreEngineLocation> list) {
        this.tripPreambleArray = list;
    }

    public void setTripStartDateTime(Date date) {
        this.tripStartDateTime = date;
    }

    public void setVersion(String demVersion) {
        this.demVersion = demVersion;
    }
}
