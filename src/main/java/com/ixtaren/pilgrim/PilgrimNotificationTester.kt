package com.ixtaren.pilgrim

import android.content.Context
import com.ixtaren.api.FoursquareLocation
import java.util.UUID

/** Sends made-up visits through the app's notification handler, for the debug screen. */
object PilgrimNotificationTester {

    /** A visit arriving now at the given place; resent tells a saved stop from a newly typed one. */
    @JvmStatic
    fun sendTestVisitArrivalAtLocation(context: Context, lat: Double, lng: Double, resent: Boolean) {
        val sdk = PilgrimSdk.get()
        val now = System.currentTimeMillis()
        val visit = Visit("test-" + UUID.randomUUID(), null, LocationType.UNKNOWN, now, Confidence.NONE,
            FoursquareLocation(lat, lng).time(now), sdk.components.getVisitDataSource().getCurrent(),
            emptyList(), null, emptyList(), null, 0, false)
        sdk.log(LogLevel.DEBUG, (if (resent) "Resending test stop at " else "Sending test stop at ") + "$lat, $lng")
        sdk.options.notificationHandler.handleVisit(context, PilgrimSdkVisitNotification(visit, visit.location))
    }
}
