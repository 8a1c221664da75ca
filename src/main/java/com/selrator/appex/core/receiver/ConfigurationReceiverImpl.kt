/*
 * Registers this receiver with the context it holds, for the keep-alive broadcast action only, and
 * does nothing with any broadcast it receives: being registered is all it does.
 */
package com.selrator.appex.core.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.selrator.appex.core.wrapper.BuildConfigWrapper

internal class ConfigurationReceiverImpl (private val context: Context) : ConfigurationReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }

    override fun registerReceiver() {
        try {
            // Android 13 (API 33) and later need an export flag; RECEIVER_NOT_EXPORTED keeps other
            // apps from sending this action to the receiver.
            if (BuildConfigWrapper.getOSSDKVersion >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    this,
                    IntentFilter(INTENT_KEEP_ALIVE),
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                context.registerReceiver(this, IntentFilter(INTENT_KEEP_ALIVE))
            }
        } catch (e: Exception) {
            Log.e("AritySDK", Log.getStackTraceString(e))
        }
    }

}
