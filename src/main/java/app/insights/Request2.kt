package app.insights

import android.app.PendingIntent
import app.events.RequestEvent
import app.location.LocationSettings

/** A request for location updates, sent to [pendingIntent]. */
class Request2(val request: LocationSettings, val pendingIntent: PendingIntent) : RequestEvent
