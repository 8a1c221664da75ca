// Stand-in for Play services' activity recognition entry point (Play services is a program on the
// phone that is not here): hands out the stand-in client, which works through Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class ActivityRecognition {

    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient(context);
    }
}
