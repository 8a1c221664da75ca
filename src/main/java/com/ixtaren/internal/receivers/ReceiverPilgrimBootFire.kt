package com.ixtaren.internal.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixtaren.pilgrim.PilgrimSdk

/**
 * Registers the SDK's location wakeups again (after a boot, or when one of its regions fires) while
 * the SDK is started, and takes them down when asked with EXTRA_REGISTER false.
 */
class ReceiverPilgrimBootFire : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!PilgrimSdk.isInitialized()) {
            return
        }
        val started = PilgrimSdk.get().components.deviceInfo().isRadarEnabled()
        if (intent.getBooleanExtra(EXTRA_REGISTER, true) && started) {
            PilgrimSdk.start(context)
        } else if (!started) {
            PilgrimSdk.stop(context)
        }
    }

    companion object {
        const val EXTRA_REGISTER = "PilgrimBootService.EXTRA_REGISTER"
    }
}
