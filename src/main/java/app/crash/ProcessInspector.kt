/*
 * Builds Crashlytics process-detail records for the app's processes. getRunningProcesses asks
 * ActivityManager for running processes, keeps those whose uid matches the app's uid, and marks as
 * default the one whose name equals the application's process name. findCurrentProcess picks this
 * pid's entry from that list. If no entry matches, it builds a record by hand through
 * buildProcessInfo, using the process name from getProcessName and an importance of zero.
 */
package app.crash

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport

object ProcessInspector {

    /**
     * Always passes isDefaultProcess as false, whatever the process name is.
     */
    fun createProcessInfo(
        processName: String,
        pid: Int,
        importance: Int
    ): CrashlyticsReport.Session.Event.Application.ProcessDetails = buildProcessInfo(
        processName = processName,
        pid = pid,
        importance = importance,
        isDefaultProcess = false
    )

    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): CrashlyticsReport.Session.Event.Application.ProcessDetails =
        CrashlyticsReport.Session.Event.Application.ProcessDetails.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(isDefaultProcess)
            .build()

    fun getRunningProcesses(context: Context): List<CrashlyticsReport.Session.Event.Application.ProcessDetails> {
        val packageUid = context.applicationInfo.uid
        val packageProcessName = context.applicationInfo.processName

        // The as? cast gives null instead of throwing. A null here, or a null process list, leads
        // to an empty result.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val runningProcesses = activityManager?.runningAppProcesses ?: emptyList()

        return runningProcesses
            .filterNotNull()
            .filter { it.uid == packageUid }
            .map { processInfo ->
                CrashlyticsReport.Session.Event.Application.ProcessDetails.builder()
                    .setProcessName(processInfo.processName)
                    .setPid(processInfo.pid)
                    .setImportance(processInfo.importance)
                    .setDefaultProcess(processInfo.processName == packageProcessName)
                    .build()
            }
    }

    fun findCurrentProcess(context: Context): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        val currentPid = android.os.Process.myPid()
        val runningProcesses = getRunningProcesses(context)

        // The fallback covers an empty or filtered list, e.g. when pid 4321 is absent from the
        // returned entries; it then reports default false.
        return runningProcesses.firstOrNull { it.pid == currentPid }
            ?: buildProcessInfo(
                processName = getProcessName(),
                pid = currentPid,
                importance = 0,
                isDefaultProcess = false
            )
    }

    fun getProcessName(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            android.os.Process.myProcessName()
        } else {
            // Below API 33 the name comes from Application, and a null result becomes an empty
            // string.
            Application.getProcessName() ?: ""
        }
    }
}
