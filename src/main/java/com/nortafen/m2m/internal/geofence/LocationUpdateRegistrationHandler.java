package com.nortafen.m2m.internal.geofence;

/**
 * A way of getting periodic location fixes: the fused provider's updates or an alarm loop.
 */
public interface LocationUpdateRegistrationHandler {
    boolean isRegisteredForLocationUpdates();

    void unregisterForLocationUpdates(Runnable afterUnregister);

    void registerForLocationUpdates();

    void cancelLocationUpdates();
}
