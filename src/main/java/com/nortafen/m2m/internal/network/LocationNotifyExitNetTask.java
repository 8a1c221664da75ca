package com.nortafen.m2m.internal.network;

/**
 * Tells the server that the device left a store's geofence.
 */
public class LocationNotifyExitNetTask extends LocationNotifyNetTask {

    @Override
    public String getPath() {
        return "/location/notify-exit";
    }
}
