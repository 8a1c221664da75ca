package com.ixtaren.pilgrim

import android.content.Context
import com.ixtaren.api.types.Journey

/** Told of each visit the SDK detects and of its trips. */
abstract class PilgrimNotificationHandler {
    abstract fun handleVisit(context: Context, visitNotification: PilgrimSdkVisitNotification)

    /** Told of a visit whose venue the SDK found later, after its search at the stop failed; does nothing unless overridden. */
    open fun handleBackfillVisit(context: Context, notification: PilgrimSdkBackfillNotification) {}

    /** Told of each change of the trip in progress; does nothing unless overridden. */
    open fun handleJourneyUpdate(context: Context, journey: Journey) {}
}
