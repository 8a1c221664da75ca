package com.ixtaren.internal.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build

/** What the SDK reads of the device itself. */
object DeviceUtils {

    @JvmStatic
    fun hasAndroidSAndAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /** The battery's charge in percent from the last battery broadcast, or -1 when there was none. */
    @JvmStatic
    fun getCurrentBatteryLevel(context: Context): Int {
        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }
}
