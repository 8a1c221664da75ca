/*
 * Finds the current process's name by matching its pid against ActivityManager's running app
 * processes. Returns null if no entry matches, or logs any exception and returns null.
 */
package com.selrator.appex.core.io

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log

fun Context.fetchCurrentProcessName(): String? {
    try {
        val pid = Process.myPid()
        val manager: ActivityManager =
            applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
    } catch (e: Exception) {
        Log.e("Arity", "Failed to detect process name", e)
    }
    return null
}
