/*
 * Exposes fixed SDK and driving engine version strings plus the running device's model,
 * manufacturer, OS release and API level.
 */
package com.selrator.appex.log

import android.os.Build

internal object BuildConfigWrapper {
    val getAritySDKVersion = "2.4.0"

    val getDrivingEngineVersion = "4.5.0"

    val getPhoneModel = Build.MODEL

    val getPhoneManufacturer = Build.MANUFACTURER

    val getOSVersionString = Build.VERSION.RELEASE

    val getOSSDKVersion = Build.VERSION.SDK_INT
}
