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
 * Hands the activity transitions that Play services sends to the engine, and takes the SDK's
 * location wakeups down when asked with EXTRA_REGISTER false while the SDK is stopped. A broadcast
 * that asks to register them (one of the SDK's regions fired) needs nothing more: the app's start,
 * which runs before any broadcast reaches the app, has started the SDK.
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
        if (!intent.getBooleanExtra(EXTRA_REGISTER, true) && !PilgrimSdk.get().components.deviceInfo().isRadarEnabled()) {
            PilgrimSdk.stop(context)
        }
    }

    companion object {
        const val EXTRA_REGISTER = "PilgrimBootService.EXTRA_REGISTER"
    }
}
