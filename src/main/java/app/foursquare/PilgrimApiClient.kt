package app.foursquare

import app.location3.VisitContext
import app.trail.TrailPoint
import com.google.gson.reflect.TypeToken
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.Empty
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.api.types.StopDetectionAlgorithm
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.internal.network.response.CurrentLocationResponse
import com.ixtaren.internal.network.response.PilgrimVisitResponse
import com.ixtaren.internal.network.response.UserStateResponse
import com.ixtaren.internal.pilgrim.PilgrimSearch
import com.ixtaren.pilgrim.LocationType
import com.ixtaren.pilgrim.PilgrimLogEntry
import com.ixtaren.pilgrim.Visit
import request.Request
import settings.SettingsStore

/** The SDK's server over HTTP: each call is a form posted to its path, run by the settings store. */
class PilgrimApiClient(private val settingsStore: SettingsStore) : PilgrimApi {

    private fun <T> post(path: String, type: Class<T>, location: FoursquareLocation?, params: Map<String, Any?>): ApiResponse<T> {
        val builder = Request.Builder<T>(path, type)
        if (location != null) {
            builder.addParam("ll", "${location.lat},${location.lng}")
                .addParam("llAcc", location.accuracy.toString())
                .addParam("timestamp", location.time.toString())
        }
        params.forEach { (name, value) -> if (value != null) builder.addParam(name, value.toString()) }
        return settingsStore.execute(builder.build())
    }

    private fun trail(points: List<TrailPoint>) = Fson.toJson(points, object : TypeToken<List<TrailPoint>>() {})

    override fun currentLocation(visitContext: VisitContext, logEntry: PilgrimLogEntry, flag: Boolean): ApiResponse<CurrentLocationResponse> {
        logEntry.setDidPingServer(true)
        return post("/pilgrim/currentlocation", CurrentLocationResponse::class.java, visitContext.location,
            mapOf("battery" to visitContext.batteryLevel, "locationType" to visitContext.locationType, "flag" to flag))
    }

    override fun search(location: FoursquareLocation, primaryFlag: Boolean, logEntry: PilgrimLogEntry, locationType: LocationType, secondaryFlag: Boolean, algorithm: StopDetectionAlgorithm?): ApiResponse<PilgrimSearch> {
        logEntry.setDidPingServer(true)
        return post("/pilgrim/search", PilgrimSearch::class.java, location,
            mapOf("primaryFlag" to primaryFlag, "locationType" to locationType, "secondaryFlag" to secondaryFlag, "stopAlgo" to algorithm))
    }

    override fun searchVisit(location: FoursquareLocation, primaryFlag: Boolean, logEntry: PilgrimLogEntry, locationType: LocationType, secondaryFlag: Boolean): ApiResponse<PilgrimSearch> =
        search(location, primaryFlag, logEntry, locationType, secondaryFlag, null)

    override fun uploadHistory(points: List<TrailPoint>, text: String?, flag: Boolean): ApiResponse<Empty> =
        post("/pilgrim/trail", Empty::class.java, null, mapOf("visitId" to text, "trail" to trail(points), "flag" to flag))

    override fun sendMallTrail(location: FoursquareLocation, text: String?, points: List<TrailPoint>): ApiResponse<BasePilgrimResponse> =
        post("/pilgrim/trail", BasePilgrimResponse::class.java, location, mapOf("visitId" to text, "trail" to trail(points)))

    override fun userState(location: FoursquareLocation): ApiResponse<UserStateResponse> =
        post("/pilgrim/userstate", UserStateResponse::class.java, location, emptyMap())

    override fun visitLocation(location: FoursquareLocation, visit: Visit, firstText: String?, primaryFlag: Boolean, secondaryFlag: Boolean, secondText: String?): ApiResponse<PilgrimVisitResponse> =
        post("/pilgrim/visit", PilgrimVisitResponse::class.java, location, mapOf(
            "visitId" to visit.pilgrimVisitId, "arrival" to visit.arrival, "departure" to visit.departure,
            "firstText" to firstText, "primaryFlag" to primaryFlag, "secondaryFlag" to secondaryFlag, "secondText" to secondText))
}
