/*
 * Abstract broadcast receiver that the caller asks to register itself.
 */
package com.selrator.appex.core.receiver

import android.content.BroadcastReceiver

abstract class ConfigurationReceiver : BroadcastReceiver() {
    abstract fun registerReceiver()
}
