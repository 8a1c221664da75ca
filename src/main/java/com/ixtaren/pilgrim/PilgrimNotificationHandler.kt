package com.ixtaren.pilgrim

import android.content.Context

/** Told of each visit the SDK detects. */
abstract class PilgrimNotificationHandler {
    abstract fun handleVisit(context: Context, visitNotification: PilgrimSdkVisitNotification)
}
