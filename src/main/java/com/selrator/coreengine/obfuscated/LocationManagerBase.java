/*
 * Base for location managers that start and stop a single GpsLocationFetcher on the main thread.
 * registerForLocationUpdates creates the fetcher at once and posts a start task. That task first
 * checks the fine, coarse and background location permissions and reports a missing one through
 * the subclass's onError. unregisterFromLocationUpdates posts a task that stops and clears the
 * fetcher. Both tasks go through one main-looper Handler, so they run in the order they were
 * posted.
 */
package com.selrator.coreengine.obfuscated;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

import com.selrator.sensor.beans.SensorError;

public abstract class LocationManagerBase {

    protected final Context appContext;
    private Handler mainHandler;
    private long minTimeMs;
    /**
     * Implemented by subclasses; called on the main thread when the start task finds a location
     * permission missing.
     */
    public abstract void onError(SensorError sensorError);
    private float minDistance;
    private GpsLocationFetcher activeLocationFetch;

    public LocationManagerBase(Context context, long minTimeMs, float minDistance) {
        // The application context is kept rather than the caller's, so the manager does not hold
        // on to a shorter-lived context.
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        this.minTimeMs = minTimeMs;
        this.minDistance = minDistance;
    }

    public void unregisterFromLocationUpdates(){
        // Remove Location updates
        CoreLogger.logDebug("LOC_MGR_B", "unregisterFromLocationUpdates - " + "Unregister from Location updates");
        stopActiveFetch();
    }

    public void registerForLocationUpdates(LocationListener listener) {
        CoreLogger.logDebug("LOC_MGR_B", "onConnect - register for Location updates via ISensorListener");
        // A second register while the fetch reports started is ignored, so the listener passed
        // then is never attached; a fetch that was created but not started, for example after a
        // permission failure, is replaced.
        if (activeLocationFetch != null && activeLocationFetch.isStarted()) {
            CoreLogger.logDebug("LOC_MGR_B","onConnect", "Location fetch is already in progress");
            return;
        }

        activeLocationFetch = new GpsLocationFetcher(appContext, listener, minTimeMs, minDistance);
        startFetchIfPermitted();
    }

    private void startFetchIfPermitted() {
        mainHandler.post(new Runnable() {
            public void run() {
                // Nothing to start if a stop task has already cleared the fetch.
                if (activeLocationFetch == null) {
                    return;
                }
                // All three permissions must be granted; if any one is missing, the fetch is left
                // unstarted and error 220100 is reported instead.
                if (androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    CoreLogger.logVerbose(true, "LOC_MGR_B", "startLocationFetch", "No Location permission");
                    onError(new SensorError(220100,
                            "Location permission is needed 'always' to operate"));
                    return;
                }
                activeLocationFetch.startUpdates();
            }
        });
    }

    private void stopActiveFetch() {
        mainHandler.post(new Runnable() {
            public void run() {
                // The null check makes repeated unregister calls harmless: the first task stops
                // and clears the fetch, and later ones find nothing.
                if (activeLocationFetch != null) {
                    activeLocationFetch.stopUpdates();
                    activeLocationFetch = null;
                }
            }
        });
    }
}
