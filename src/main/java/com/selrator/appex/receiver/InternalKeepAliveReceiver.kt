package com.selrator.appex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.selrator.appex.AritySDK

/**
 * Keep Alive Broadcast Receiver. This will listen for specific broadcasts to keep the
 * Arity SDK Kicking.
 *
 */
class InternalKeepAliveReceiver : BroadcastReceiver() {
    /**
     * Failures, including any from a null intent, are logged and swallowed so they never escape
     * onReceive.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Shouldn't ever get null intent, but just in case
        try {
            AritySDK.getProvider().onKeepAliveBroadcastReceived(intent)
        } catch (e: Exception) {
            Log.e("Arity SDK", "Keep Alive Broadcast Exception: ${e.message}")
        }
    }
}
