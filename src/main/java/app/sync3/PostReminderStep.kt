package app.sync3

import app.insights.Request2
import app.location.LocationRequestFactory.toLocationRequest
import app.tasks.withTimeoutAwait
import com.google.android.gms.location.LocationServices

/** Asks the fused location provider for the request's updates, sent to its PendingIntent. */
class PostReminderStep(private val owner: ReminderManager) {
    suspend operator fun invoke(request: Request2) {
        val client = LocationServices.getFusedLocationProviderClient(owner.context)
        withTimeoutAwait(client.requestLocationUpdates(toLocationRequest(request.request), request.pendingIntent), owner.prefs.timeoutMs)
    }
}
