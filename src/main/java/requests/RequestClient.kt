package requests

import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.JourneyDestinationType
import com.ixtaren.internal.network.response.TripResponse
import request.Request

/** Where the SDK's calls go, the server's base URL set once by init, and the trip calls to it. */
class RequestClient private constructor(val baseUrl: String) {

    private fun trip(path: String, tripId: String, location: FoursquareLocation?): Request.Builder<TripResponse> {
        val builder = Request.Builder<TripResponse>("/pilgrim/trips/$path", TripResponse::class.java).addParam("tripId", tripId)
        location?.let { builder.addParam("ll", "${it.lat},${it.lng}").addParam("timestamp", it.time.toString()) }
        return builder
    }

    fun startTrip(tripId: String, type: JourneyDestinationType, location: FoursquareLocation, params: Map<String, String>): Request<TripResponse> {
        val builder = trip("start", tripId, location).addParam("type", type.name)
        params.forEach { (name, value) -> builder.addParam(name, value) }
        return builder.build()
    }

    fun updateTrip(tripId: String, location: FoursquareLocation): Request<TripResponse> = trip("update", tripId, location).build()

    fun cancelTrip(tripId: String): Request<TripResponse> = trip("cancel", tripId, null).build()

    fun completeTrip(tripId: String, location: FoursquareLocation, sessionId: String): Request<TripResponse> =
        trip("complete", tripId, location).addParam("sessionId", sessionId).build()

    fun completeTripWithoutLocation(tripId: String): Request<TripResponse> = trip("complete", tripId, null).build()

    companion object {
        @JvmStatic
        var instance: RequestClient? = null
            private set

        @JvmStatic
        fun init(baseUrl: String) {
            instance = RequestClient(baseUrl.trimEnd('/'))
        }
    }
}
