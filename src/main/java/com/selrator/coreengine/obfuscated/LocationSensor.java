package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;

/**
 * GPS sensor connector.
 */
public class LocationSensor extends LocationManagerBase {

    /**
     * May be null. Locations are then dropped and errors are only logged.
     */
    private final ISensorListener<Location> sensorListener;
    /**
     * One listener instance, created with the object, is registered on every connect call.
     */
    private LocationListener locationListener = new LocationListener() {
        /**
         * Called when the location has changed.
         * <p>
         * <p> There are no restrictions on the use of the supplied Location object.
         *
         * @param location The new location, as a Location object.
         */
        @Override
        public void onLocationChanged(@NonNull Location location) {
            // Updates are dropped when no listener was supplied.
            if (sensorListener != null) {
                sensorListener.onSensorUpdate(location);
            }
        }

        /**
         * Called when the provider is disabled by the user. If requestLocationUpdates
         * is called on an already disabled provider, this method is called
         * immediately.
         *
         * @param provider the name of the location provider associated with this
         *                 update.
         */
        @Override
        public void onProviderDisabled(@NonNull String provider) {
            // Provider state changes are only logged and never reach the sensor listener.
            CoreLogger.logDebug("LC_MGR", "onProviderDisabled()",
                    "OS=" + Build.VERSION.SDK_INT + "; provider="
                            + provider);
        }

        /**
         * Called when the provider is enabled by the user.
         *
         * @param provider the name of the location provider associated with this
         *                 update.
         */
        @Override
        public void onProviderEnabled(@NonNull String provider) {
            CoreLogger.logDebug("LC_MGR", "onProviderEnabled()",
                    "OS=" + Build.VERSION.SDK_INT + "; provider="
                            + provider);
        }

        /**
         * Called when the provider status changes. This method is called when
         * a provider is unable to fetch a location or if the provider has recently
         * become available after a period of unavailability.
         *
         * @param provider the name of the location provider associated with this
         *                 update.
         * @param status   the new status of the provider.
         * @param extras   an optional Bundle which will contain provider specific
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes are only logged, like the provider callbacks above.
            CoreLogger.logDebug("LC_MGR", "onStatusChanged()",
                    "OS=" + Build.VERSION.SDK_INT + "; provider="
                            + provider + "; status=" + status);
        }
    };

    /**
     * @param context        context
     * @param minTime        minTime
     * @param minDistance    minDistance
     * @param sensorListener sensorListener
     */
    public LocationSensor(Context context, long minTime, float minDistance,
                          ISensorListener<Location> sensorListener) {
        // minTime and minDistance go straight to the base class unchanged.
        super(context, minTime, minDistance);
        this.sensorListener = sensorListener;
    }

    public void connect() {
        CoreLogger.logDebug("LC_MGR", "connect");
        // Location updates reach sensorListener through locationListener.
        registerForLocationUpdates(locationListener);
    }

    public void disconnect() {
        CoreLogger.logDebug("LC_MGR", "disconnect");
        unregisterFromLocationUpdates();
    }

    @Override
    public void onError(SensorError errorCode) {
        // Report errors to the corresponding callback listeners
        if (sensorListener != null) {
            // Errors go to the listener. Without one they end up only in the debug log.
            sensorListener.onSensorError(errorCode);
        } else {
            CoreLogger.logDebug("LC_MGR", "onError - " + errorCode.getErrorCode(),
                    "SensorListener instance is null");
        }
    }
}
