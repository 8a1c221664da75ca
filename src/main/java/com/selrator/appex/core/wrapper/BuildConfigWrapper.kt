package com.selrator.appex.core.wrapper

import android.os.Build

/**
 * Use for values that isn't possible to get from [BuildConfig]
 */
object BuildConfigWrapper {

    /**
     * OS Version String. i.e. "4.1.2", "6.0", "7.1.1", ...
     */
    val getOSVersionString = Build.VERSION.RELEASE

    /**
     * OS API Level. i.e. 16, 23, 16, ...
     */
    val getOSSDKVersion: Int = Build.VERSION.SDK_INT

    /**
     * Device Model Manufacturer. i.e. samsung, LGE, Xiaomi, ...
     */
    val getPhoneManufacturer = Build.MANUFACTURER

    /**
     * Device Model. i.e. sdk, Nexus 4, Pixel, android, android
     */
    val getPhoneModel = Build.MODEL


    /**
     * EX: 2.0.1
     */
    val getAritySDKVersion: String = "2.4.0"

    /**
     * Version of the driving engine
     */
    val getDrivingEngineVersion: String = "4.5.0"

}
