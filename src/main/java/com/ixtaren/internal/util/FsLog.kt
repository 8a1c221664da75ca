package com.ixtaren.internal.util

import android.util.Log

/** The SDK's own Logcat lines. */
object FsLog {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun e(tag: String, t: Throwable) {
        Log.e(tag, t.message, t)
    }

    @JvmStatic
    fun e(tag: String, message: String, t: Throwable) {
        Log.e(tag, message, t)
    }
}
