package com.ixtaren.internal.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.location3.PilgrimEngine
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransitionResult
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.pilgrim.PilgrimSdk

/**
 * Hands the activity transitions that Play services sends to the engine; otherwise registers the
 * SDK's location wakeups again (when one of its regions fires) while the SDK is started, and takes
 * them down when asked with EXTRA_REGISTER false.
 */
class ReceiverPilgrimBootFire : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!PilgrimSdk.isInitialized()) {
            return
        }
        if (ActivityTransitionResult.hasResult(intent)) {
            PilgrimEngine.getInstance()?.handleActivityTransition(ActivityRecognitionResult.extractResult(intent),
                ActivityTransitionResult.extractResult(intent)!!, BackgroundWakeupSource.ACTIVITY_TRANSITION)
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
