package common

import android.app.PendingIntent
import android.os.Build

/** PendingIntent flags as each Android version needs them. */
object IntentFlags {
    /** The flags, made immutable where Android asks a PendingIntent to say so (API 23 on). */
    fun compat(flags: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags or PendingIntent.FLAG_IMMUTABLE else flags
}
