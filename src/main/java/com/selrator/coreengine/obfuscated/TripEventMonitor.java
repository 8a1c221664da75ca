package com.selrator.coreengine.obfuscated;

import android.content.Context;

/**
 * Monitor that receives location updates and passes those not rejected by its filter to the subclass.
 */
public abstract class TripEventMonitor extends Monitor
{

    private final LocationUpdateManager.LocationUpdateListener listener;
    private final SensorDataReceiver dispatcher;
    /**
     * Assigned after the listener is created, but only read when an update arrives, which is after
     * construction.
     */
    private final DriveStopCondition gate;

    public TripEventMonitor(Context context, ProcessingContext processingContext)
    {
        super(context, processingContext);

        listener = new LocationUpdateManager.LocationUpdateListener()
        {
            @Override
            public void onLocationUpdate(LocationSample updatedLocation)
            {
                // Skip updates rejected by the location filter
                if (gate.shouldStopDriveDetection(updatedLocation))
                    return;

                TripEventMonitor.this.onLocationUpdate(updatedLocation);
            }
        };

        dispatcher = SensorDataReceiver.getInstance(context);
        gate = new CollisionPredictor();
    }

    /**
     * Callback to handle location updates from subclass
     */
    public abstract void onLocationUpdate(LocationSample updatedLocation);

    @Override
    public void start()
    {
        // The trip's current location goes through the same gate before subscribing, so the
        // subclass sees it first.
        LocationSample initLocation = tripController.getCurrentTrip();
        if (initLocation != null)
        {
            listener.onLocationUpdate(initLocation);
        }
        dispatcher.addLocationUpdateListener(listener);
    }

    @Override
    public void stop()
    {
        // Subclasses that override stop() must call this, or the listener stays subscribed.
        dispatcher.removeLocationUpdateListener(listener);
    }
}
