// Stand-in for play-services-base's GoogleApiAvailability, which it replaces on the class path (the app's classes come
// before the library jars). Play services is a program on the phone: here its stand-ins in stubs/ serve location,
// geofencing, activity recognition and the ad id, so its availability check answers from them: SUCCESS. The other
// members the code calls (getErrorString, GOOGLE_PLAY_SERVICES_VERSION_CODE) are the library's, inherited.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
