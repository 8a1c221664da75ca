// Stand-in for Play services' location entry point (Play services is a program on the phone that
// is not here): hands out clients that work through Android's LocationManager. The data classes
// (LocationRequest, LocationResult, LocationCallback ...) are the real library's.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context.getApplicationContext());
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }
}
