package app.flow

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Has the holder compute the process's foreground state again each time an activity starts, resumes, pauses or stops. */
internal class AppStateCallbacks(private val holder: StateHolder) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) = holder.refresh()
    override fun onActivityResumed(activity: Activity) = holder.refresh()
    override fun onActivityPaused(activity: Activity) = holder.refresh()
    override fun onActivityStopped(activity: Activity) = holder.refresh()
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
