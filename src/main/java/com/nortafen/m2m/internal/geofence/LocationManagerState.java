/*
 * Keeps the location manager's persisted state as a process-wide singleton that is saved to and
 * reloaded from a serialized file in the cache directory. getInstance creates it and restores from
 * the file on first use; save writes the whole object through IoUtil, and restore2 copies fields
 * from a freshly read object into the existing instance. Setters are synchronized and return this,
 * so calls can be chained before save. The context and lastFileModified fields are transient and
 * not written to the file.
 */
package com.nortafen.m2m.internal.geofence;

import android.content.Context;

import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.IoUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The LocationManagerState class holds the location manager state that is saved to and
 * restored from a file in the cache directory.
 */
public class LocationManagerState implements Serializable {

    /**
     * Set on the first getInstance call and reused after that.
     */
    public static LocationManagerState instance = null;
    public static String TAG = "inmarket." + LocationManagerState.class.getSimpleName();
    public static String STATE_FILE_NAME = "LocationManagerState.State.ser";

    private static final long serialVersionUID = -1456498832982377124L;

    /**
     * Transient, so a restored object has no context; getInstance sets it again on every call.
     */
    public transient Context context = null;

    /**
     * restore2 skips reading the file when its last-modified time equals this value; it is 0 in
     * every new or deserialized instance.
     */
    public transient long lastFileModified = 0;

    /**
     * Return a handle to the singleton instance of the location manager state.
     *
     * @param context the application context
     * @return a handle to the singleton instance of the LocationManagerState
     */
    public static synchronized LocationManagerState getInstance(Context context) {
        // The method holds the class lock, so two first callers cannot both build and restore an
        // instance.
        if (null == LocationManagerState.instance) {
            LocationManagerState.instance = new LocationManagerState(context);
            LocationManagerState.instance.restore2();
        }
        // Each call replaces the stored context with the one given, so save and restore2 use the
        // latest caller's cache directory.
        LocationManagerState.instance.context = context;

        return LocationManagerState.instance;
    }

    /**
     * Runs under the instance monitor, so synchronized setters wait until the write returns.
     */
    public synchronized void save() {
        IoUtil.writeObject(new File(context.getCacheDir(), STATE_FILE_NAME), this);
    }

    private StoreLocation lastBoundaryRegion = null;

    /**
     * Starts with capacity 300 and is replaced wholesale by setLastNetworkRequestedBatch and
     * restore2.
     */
    private ArrayList<StoreLocation> lastNetworkRequestedBatch = new ArrayList<StoreLocation>(300);

    private UserLocation lastUserLocation = null;

    private Double lastUserSpeed = null;

    private UserLocation lastSuccessfulLocationsRequestedAt = null;
    private Long lastSuccessfulLocationsRequestTime = 0L;

    private Integer locationUpdatesFailingToTriggerFetch = 0;
    private Integer locationRefreshRetryCount = 0;

    /**
     * Created in the constructor; restore2 holds its write lock during a reload, and
     * getReadWriteLock exposes it to other code.
     */
    private ReadWriteLock readWriteLock = null;

    public LocationManagerState(Context context) {
        super();
        this.context = context;
        readWriteLock = new ReentrantReadWriteLock();
    }

    public StoreLocation getLastBoundaryRegion() {
        return lastBoundaryRegion;
    }

    /**
     * Synchronized, so the copy is taken while setters are blocked.
     */
    public synchronized ArrayList<StoreLocation> getLastNetworkRequestedBatch() {
        //Return only a copy
        return new ArrayList<>(lastNetworkRequestedBatch);
    }

    public long getLastSuccessfulLocationsRequestTime() {
        return lastSuccessfulLocationsRequestTime;
    }

    public UserLocation getLastSuccessfulLocationsRequestedAt() {
        return lastSuccessfulLocationsRequestedAt;
    }

    public UserLocation getLastUserLocation() {
        return lastUserLocation;
    }

    public Double getLastUserSpeed() {
        return lastUserSpeed;
    }

    public Integer getLocationUpdatesFailingToTriggerFetch() {
        return locationUpdatesFailingToTriggerFetch;
    }

    public ReadWriteLock getReadWriteLock() {
        return readWriteLock;
    }

    /**
     * Returns early if the file is missing; a null result from IoUtil.readObject leaves every
     * field unchanged.
     */
    public synchronized void restore2() {

        getReadWriteLock().writeLock().lock();

        try {
            File stateFile = new File(context.getCacheDir(), STATE_FILE_NAME);

            if (!stateFile.exists()) {
                Log.instance.verbose(TAG, "restore() - state file does not exist, so " +
                            "returning");
                return;
            }

            // The file is read only when its modification time differs from lastFileModified.
            if (stateFile.lastModified() != lastFileModified) {
                LocationManagerState restoredState = (LocationManagerState) IoUtil.readObject(stateFile);

                if (null != restoredState) {
                    Log.instance.verbose(TAG, "restore() - successfully loaded last " +
                                "state; copying to current");

                    // Fields are copied into this instance instead of replacing it, so references
                    // already handed out by getInstance see the restored values.
                    this.lastBoundaryRegion = restoredState.lastBoundaryRegion;
                    this.lastNetworkRequestedBatch =
                            restoredState.lastNetworkRequestedBatch;
                    this.lastUserLocation = restoredState.lastUserLocation;
                    this.lastUserSpeed = restoredState.lastUserSpeed;
                    this.lastSuccessfulLocationsRequestedAt =
                            restoredState.lastSuccessfulLocationsRequestedAt;
                    this.lastSuccessfulLocationsRequestTime =
                            restoredState.lastSuccessfulLocationsRequestTime;
                    this.locationUpdatesFailingToTriggerFetch =
                            restoredState.locationUpdatesFailingToTriggerFetch;
                    this.locationRefreshRetryCount = restoredState.locationRefreshRetryCount;
                }
            } else {
                Log.instance.verbose(TAG, "restore() - file modified time has not " +
                            "changed, so will not reload");
            }
        } finally {
            getReadWriteLock().writeLock().unlock();
        }
    }

    public synchronized LocationManagerState setLastBoundaryRegion(StoreLocation newBoundaryRegion) {
        this.lastBoundaryRegion = newBoundaryRegion;
        return this;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes by the caller show up in
     * the stored batch.
     */
    public synchronized LocationManagerState setLastNetworkRequestedBatch(ArrayList<StoreLocation> listToStore) {
        this.lastNetworkRequestedBatch = listToStore;
        return this;
    }

    public synchronized LocationManagerState setLastSuccessfulLocationsRequestTime(long gpsLocation) {
        lastSuccessfulLocationsRequestTime = gpsLocation;
        return this;
    }

    public synchronized LocationManagerState setLastSuccessfulLocationsRequestedAt(UserLocation bestLastReportedLocationForBoundaryRegionSpeedTested) {
        this.lastSuccessfulLocationsRequestedAt = bestLastReportedLocationForBoundaryRegionSpeedTested;
        return this;
    }

    public synchronized LocationManagerState setLastUserLocation(UserLocation userLocation) {
        this.lastUserLocation = userLocation;
        return this;
    }

    public synchronized LocationManagerState setLastUserSpeed(Double d) {
        this.lastUserSpeed = d;
        return this;
    }

    public synchronized LocationManagerState setLocationRefreshRetryCount(Integer i) {
        this.locationRefreshRetryCount = i;
        return this;
    }

    public synchronized LocationManagerState setLocationUpdatesFailingToTriggerFetch(Integer i) {
        this.locationUpdatesFailingToTriggerFetch = i;
        return this;
    }
}
