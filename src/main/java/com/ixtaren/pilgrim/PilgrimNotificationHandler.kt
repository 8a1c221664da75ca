package com.ixtaren.pilgrim

import android.content.Context
import com.ixtaren.api.types.Journey

/** Told of each visit the SDK detects and of its trips. */
abstract class PilgrimNotificationHandler {
    abstract fun handleVisit(context: Context, visitNotification: PilgrimSdkVisitNotification)

    /** Told of each change of the trip in progress; does nothing unless overridden. */
    open fun handleJourneyUpdate(context: Context, journey: Journey) {}
}
