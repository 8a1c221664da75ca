package app.location3

import android.content.Context
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransitionResult
import com.ixtaren.internal.api.types.BackgroundWakeupSource

/** An engine module that the engine also tells of the SDK's start and of activity transitions. */
interface Data {
    /** Whether it takes activity transitions. */
    val isActive: Boolean

    fun onStop()

    fun onSdkReady(context: Context)

    fun onActivityTransition(
        context: Context,
        result: ActivityRecognitionResult?,
        transitionResult: ActivityTransitionResult,
        source: BackgroundWakeupSource,
        wakeupResult: PilgrimEngine.WakeupResult
    )
}
