/*
 * Builds the trip upload payload on top of CoreEngineTripInfo, with each field mapped to a Gson
 * key by SerializedName. flagIds has no key and instead carries GsonUtils.JsonSkipMarker. Callers
 * grow the collections through the add methods or replace them through the setters. Readers get
 * read-only views that are created empty on demand. clone gives each collection its own container,
 * so changing a clone's lists or set does not affect the source.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.internalbeans.TimeZoneInfo;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TripPayload extends CoreEngineTripInfo {
    /**
     * Unlike every other field, this one has no SerializedName key.
     */
    @GsonUtils.JsonSkipMarker
    private Set<Integer> flagIds;

    @com.google.gson.annotations.SerializedName("eventDetails")
    private List<EventDetail2> eventDetails;

    @com.google.gson.annotations.SerializedName("config")
    private JsonElement config;

    @com.google.gson.annotations.SerializedName("tripStart_epoch")
    private long tripStartEpoch;

    @com.google.gson.annotations.SerializedName("tripEnd_epoch")
    private long tripEndEpoch;

    @com.google.gson.annotations.SerializedName("tripUpload_epoch")
    private long tripUploadEpoch;

    /**
     * These empty-string defaults, and "A" for mobileOs, give the keys a value even if never set.
     * locale and remoteConfigRef stay null until their setters run.
     */
    @com.google.gson.annotations.SerializedName("tripUpload_TS")
    private String tripUploadTs = "";

    @com.google.gson.annotations.SerializedName("timezone")
    private List<TimeZoneInfo> timezones;

    @com.google.gson.annotations.SerializedName("mobileOs")
    private String mobileOs = "A";

    @com.google.gson.annotations.SerializedName("mobileOsVersion")
    private String mobileOsVersion = "";

    @com.google.gson.annotations.SerializedName("mobileAppVersion")
    private String mobileAppVersion = "";

    @com.google.gson.annotations.SerializedName("mobileAppDevice")
    private String mobileAppDevice = "";

    @com.google.gson.annotations.SerializedName("hostSDK")
    private String hostSdk = "";

    @com.google.gson.annotations.SerializedName("locale")
    private String locale;

    @com.google.gson.annotations.SerializedName("remoteConfigRef")
    private String remoteConfigRef;

    @com.google.gson.annotations.SerializedName("featureSupport")
    private SensorPermissionConfig featureSupport;

    /**
     * Never returns null. An empty set is created on first read, and the read-only view shows
     * later additions made through addFlagIds.
     */
    public Set<Integer> getFlagIds() {
        if (flagIds == null) {
            flagIds = new HashSet<>();
        }
        return Collections.unmodifiableSet(flagIds);
    }

    /**
     * Creates an empty list on first read, like getFlagIds, and returns a read-only view of the
     * live list.
     */
    public List<EventDetail2> getEventDetails() {
        if (eventDetails == null) {
            eventDetails = new ArrayList<>();
        }
        return Collections.unmodifiableList(eventDetails);
    }

    /**
     * Unlike the other getters, this returns the stored list itself, which may be null and can be
     * changed by the caller.
     */
    public List<TimeZoneInfo> getTimezones() {
        return timezones;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone leaves the clone sharing every collection with this object, so each one is
        // replaced below.
        TripPayload clonedObj = (TripPayload) super.clone();

        if (eventDetails != null) {
                List<EventDetail2> deepCopy = new ArrayList<>(eventDetails.size());

            // Each detail is replaced by the result of its own clone, so the two payloads do not
            // share detail objects.
            for (EventDetail2 detail : eventDetails) {
                deepCopy.add((EventDetail2) detail.clone());
            }

            clonedObj.setEventDetails(deepCopy);
        }

        if (timezones != null) {
                // Only the list is new, and both payloads share the TimeZoneInfo elements.
                List<TimeZoneInfo> deepCopy = new ArrayList<>(timezones.size());
                deepCopy.addAll(timezones);
                clonedObj.setTimezones(deepCopy);
        }

        // A fresh set is enough, since the Integer elements are immutable. A null collection stays
        // null in the clone.
        if (flagIds != null) {
            Set<Integer> deepCopy = new HashSet<>(flagIds.size());
            deepCopy.addAll(flagIds);
            clonedObj.setFlagIds(deepCopy);
        }

        return clonedObj;
    }

    // Setters

    public void setMobileAppVersion(String mobileAppVersion) {
        this.mobileAppVersion = mobileAppVersion;
    }

    public void setMobileOsVersion(String mobileOsVersion) {
        this.mobileOsVersion = mobileOsVersion;
    }

    public void setRemoteConfigRef(String remoteConfigRef) {
        this.remoteConfigRef = remoteConfigRef;
    }

    public void setTripUploadTs(String tripUploadTs) {
        this.tripUploadTs = tripUploadTs;
    }

    public void setTripEndEpoch(long tripEndEpoch) {
        this.tripEndEpoch = tripEndEpoch;
    }

    public void setTripStartEpoch(long tripStartEpoch) {
        this.tripStartEpoch = tripStartEpoch;
    }

    public void setTripUploadEpoch(long tripUploadEpoch) {
        this.tripUploadEpoch = tripUploadEpoch;
    }

    public void setFeatureSupport(SensorPermissionConfig featureSupport) {
        this.featureSupport = featureSupport;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMobileAppDevice(String mobileAppDevice) {
        this.mobileAppDevice = mobileAppDevice;
    }

    public void addEventDetail(EventDetail2 eventDetail) {
        if (eventDetails == null) {
            this.eventDetails = new ArrayList<>();
        }

        // Creates the list on first use, so adding works before any setter or getter runs.
        this.eventDetails.add(eventDetail);
    }

    public void addEventDetails(Collection<EventDetail2> eventDetails) {
        if (this.eventDetails == null) {
            this.eventDetails = new ArrayList<>();
        }

        // Appends all elements in the collection's iteration order, after any existing details.
        this.eventDetails.addAll(eventDetails);
    }

    public void setConfig(JsonElement config) {
        this.config = config;
    }

    public void setTimezones(List<TimeZoneInfo> timezones) {
        this.timezones = timezones;
    }

    public void setHostSdk(String hostSdk) {
        this.hostSdk = hostSdk;
    }

    public void addFlagIds(Collection<Integer> ids) {
        if (flagIds == null) {
            flagIds = new HashSet<>();
        }

        // Stays a set, so repeated ids are stored once; adding 3, 3 and 5 leaves two ids.
        flagIds.addAll(ids);
    }

    public void setEventDetails(List<EventDetail2> eventDetails) {
        // Stores the caller's list itself, so the caller's later changes show up here, and the add
        // methods then change the caller's list.
        this.eventDetails = eventDetails;
    }

    public void setFlagIds(Set<Integer> flagIds) {
        // Stores the caller's set itself, so addFlagIds afterwards changes that set.
        this.flagIds = flagIds;
    }
}
