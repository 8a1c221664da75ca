package app.availability

import android.content.Context
import app.adinfo.AvailabilityResult
import app.ipc.ServiceBinder

/** The app's way to the advertising id: its context, and the id service once it is bound. */
class AvailabilityProxy(val context: Context) {
    fun checkAvailability(binder: ServiceBinder): AvailabilityResult =
        AvailabilityResult(binder.id(), binder.isLimitAdTrackingEnabled())
}
