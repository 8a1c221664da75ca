/*
 * Connects a KernelManager to a TripRecordingController. The bridge hands itself to a new
 * KernelManager as its DrivingEventCallback, registers itself with the singleton's driving engine,
 * and forwards each callback method straight to the controller. Starting a trip feeds a location
 * to the kernel, clears breadcrumbs and starts a CommonEventModuleManager for the trip id.
 * stopProcessing and release both stop that manager, and release also destroys the kernel and
 * drops all three references.
 */
package com.selrator.coreengine.driving;

import android.content.Context;
import android.location.Location;

import com.selrator.coreengine.obfuscated.CommonEventModuleManager;
import com.selrator.coreengine.obfuscated.Breadcrumbs;
import com.selrator.coreengine.obfuscated.KernelManager;
import com.selrator.coreengine.obfuscated.LocationFix;
import com.selrator.drivingenginekernel.beans.EventInfo2;
import com.selrator.drivingenginekernel.beans.TripInfo2;

public class DrivingEngineBridge implements DrivingEventCallback {
    private final Context context;
    private String metaData = "";
    private KernelManager locationHandler;
    private TripRecordingController eventCallback;
    private CommonEventModuleManager tripProcessor;

    /**
     * initialize runs from the constructor and calls CoreEngineManager.getInstance(), so a context
     * must already be stored.
     */
    public DrivingEngineBridge(Context context, TripRecordingController callback) {
        this.context = context;
        this.eventCallback = callback;
        initialize(context);
    }

    @Override
    public CoreEngineManager.ICoreEngineEventListener getEventListener() {
        return eventCallback.getEventListener();
    }

    public CommonEventModuleManager getTripRecorder() {
        return tripProcessor;
    }

    public void release() {
        if (null != tripProcessor) {
            tripProcessor.stopAll();
        }
        tripProcessor = null;
        if (null != locationHandler) {
            locationHandler.onDestroy();
        }
        locationHandler = null;
        eventCallback = null;
    }

    /**
     * Returns the kernel's onStart(tripId) result and keeps it in metaData; once the kernel has
     * been released, the last kept value, empty at first, is returned instead.
     */
    public String getMetaData(Location location, long timeStamp, String tripId) {
        if (null != locationHandler) {
            metaData = locationHandler.onStart(tripId);
        }
        return metaData;
    }

    /**
     * Stops the trip processor but keeps the reference to it, then passes the mode to the kernel
     * when one exists.
     */
    public void stopProcessing(int mode) {
        if (null != tripProcessor) {
            tripProcessor.stopAll();
        }

        if (null != locationHandler)
            locationHandler.setRecordingMode(mode);
    }

    @Override
    public void onEngineStateChanged(int state) {
        eventCallback.onEngineStateChanged(state);
    }


    public void initialize(Context context) {
        locationHandler = new KernelManager(context, this);
        CoreEngineManager.getInstance().getDrivingEngine().setDeModuleManager(this);
    }

    @Override
    public void onDataReceived(LocationFix tripInfo) {
        eventCallback.onDataReceived(tripInfo);
    }

    @Override
    public void onSignalReceived(EventInfo2 eventInfo) {
        eventCallback.onSignalReceived(eventInfo);
    }

    @Override
    public void onLocationReceived(TripInfo2 tripInfo) {
        eventCallback.onLocationReceived(tripInfo);
    }

    @Override
    public void onLocationReceivedWithFlag(TripInfo2 tripInfo, boolean isFirstReceivedLocation) {
        eventCallback.onLocationReceivedWithFlag(tripInfo, isFirstReceivedLocation);
    }

    private void startTrip(String tripId) {
        CoreEngineManager.ICoreEngineEventListener eventListener = getEventListener();
        Breadcrumbs.clear();
        tripProcessor = new CommonEventModuleManager(context, tripId, eventListener);
        tripProcessor.startAll();
    }

    /**
     * The kernel receives the location first; then breadcrumbs are cleared and a new processor is
     * built with the current event listener and started.
     */
    public void startTripWithLocation(String tripId, Location location) {
        locationHandler.onLocationUpdate(location);
        startTrip(tripId);
    }
}
