/*
 * Collects the geofence helpers in one static companion: it turns geofencing failures into engine
 * error codes, reads and writes geofence flags and status through PreferenceHelper, reads the
 * "geofence" event from remote config, and computes a ring of points around a center. The ring
 * path runs calculateCircleCoordinates first. Its latitude/longitude pairs then go to
 * toLocationsForSecCircles, which wraps them in LocationSample objects stamped with the times of a
 * given sample. Each preference getter shares its key string with the matching setter, so both
 * must change together.
 */
package com.selrator.coreengine.tripinitiator.geofence

import android.content.Context
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.obfuscated.CoreLogger
import com.selrator.coreengine.obfuscated.LocationSample
import com.selrator.coreengine.obfuscated.FlagSetterAction
import com.selrator.coreengine.obfuscated.PreferenceHelper
import com.selrator.coreengine.obfuscated.RemoteConfigUtil
import com.selrator.coreengine.remoteconfig.beans.eventconfig.CircleOfCircles
import com.selrator.coreengine.remoteconfig.beans.eventconfig.GeofenceEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PrimaryGeofence
import java.util.LinkedList
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import com.google.android.gms.common.api.ApiException

/**
 * Exceptions of type ApiException are mapped by their status code; every other exception yields the
 * generic 80004 error.
 */
class GeofenceUtils {
  companion object {
    private const val TAG = "GFUTL"
    /**
     * Mean earth radius in kilometres; distance is divided by it to get the angular distance in
     * radians used by the spherical formulas below.
     */
    private const val EARTH_RADIUS_KM = 6371.01

    fun errorFromException(exception: Exception): CoreEngineError {
      if (exception is ApiException) {
        return errorForStatusCode(exception.statusCode)
      }

      return CoreEngineError(80004, "Failed to add geofence")
    }

    // Maps geofencing API status codes to engine errors
    private fun errorForStatusCode(statusCode: Int): CoreEngineError {
      // Only the four listed codes get specific errors. For example 1004 yields 80002, while any
      // other code falls back to 80004, the same error errorFromException returns for non-API
      // exceptions.
      return when (statusCode) {
        1000 -> {
          CoreEngineError(80000, "Device location accuracy has been turned off")
        }

        1001 -> {
          CoreEngineError(80001, "App has registered more than 100 geofences")
        }

        1004 -> {
          CoreEngineError(80002, "App does not have sufficient location permissions")
        }

        1005 -> {
          CoreEngineError(80003, "App has been adding geofence too frequently")
        }

        else -> {
          CoreEngineError(80004, "Failed to add geofence")
        }
      }
    }

    @JvmStatic
    fun getGeofenceStatus(context: Context): String {
      return PreferenceHelper.getPreference(
        context,
        "geofenceStatus",
        ""
      )
    }

    @JvmStatic
    fun isEngineStartedOnGeofenceExit(context: Context): Boolean {
      return PreferenceHelper.getPreference(
        context,
        "isEngineStartedOnGeofenceExitKey",
        false
      )
    }

    @JvmStatic
    fun isGeofenceEnabled(): Boolean  {
      val event = RemoteConfigUtil.getEventByName("geofence")
      // Comparing with true treats a null enabled flag the same as false, and a missing event also
      // gives false.
      return (event != null && event.enabled == true)
    }

    fun getGeofenceEventConfig(): GeofenceEventConfig {
      val event = RemoteConfigUtil.getEventByName("geofence")
      val geofenceEventConfig = when (event) {
          null -> null
          else -> {
              when (val eventConfig = event.eventConfig) {
                  null -> null
                  else -> {
                      val configSerializer = Json(builderAction = FlagSetterAction(true))
                      // A decoding failure is not caught here and propagates to the caller; only a
                      // missing event or a missing eventConfig reaches the default below.
                      configSerializer.decodeFromJsonElement<GeofenceEventConfig>(eventConfig)
                  }
              }
          }
      }
      geofenceEventConfig?.let {
        return it
      }
      // The fallback is built from default-constructed CircleOfCircles and PrimaryGeofence, so
      // callers never receive null.
      return GeofenceEventConfig(CircleOfCircles(), PrimaryGeofence())
    }

    fun hasFirstGeofenceDrawn(context: Context): Boolean {
      val hasFirstGeofenceDrawn = PreferenceHelper.getPreference(
        context, "hasEngineDrawnFirstGeofence", false
      )

      return hasFirstGeofenceDrawn
    }

    fun setFirstGeofenceDrawn(context: Context, hasFirstGeofenceDrawn: Boolean) {
      PreferenceHelper.putPreference(
        context,
        "hasEngineDrawnFirstGeofence",
        hasFirstGeofenceDrawn
      )
    }

    @JvmStatic
    fun setGeofenceStatus(fenceStatus: String, context: Context) {
      CoreLogger.logDebug("GFUTL", "setGeofenceStatus", "setting geofence status  = $fenceStatus")
      PreferenceHelper.putPreference(context, "geofenceStatus", fenceStatus)
    }

    @JvmStatic
    fun setEngineStartedOnGeofenceExit(isEngineStartedByGeofence: Boolean, context: Context) {
      CoreLogger.logDebug("GFUTL", "setEngineStartedByGeofenceExitTransitionFlag",
        "setting isEngineStartedByGeofence  = $isEngineStartedByGeofence")
      PreferenceHelper.putPreference(context,
        "isEngineStartedOnGeofenceExitKey", isEngineStartedByGeofence)
    }

    fun calculateCircleCoordinates(
      originalLatitude: Double,
      originalLongitude: Double,
      distance: Double,
      circleRadius: Double
    ): List<Pair<Double, Double>> {

      //Returns evenly spaced points along a circle lying the given distance (km) around the original center

      // Circumference in meters divided by the spacing of overlapping circles
      val circleCount: Int = (1000.0 * distance * (2 * Math.PI) / (1.6 * circleRadius)).toInt()

      val locations = LinkedList<Pair<Double,Double>>()
      // Worked example: distance 1 km and circleRadius 500 give 1000 * 1 * 2π / 800 ≈ 7.85,
      // truncated to 7 points spaced 360 / 7 ≈ 51.43 degrees apart. When the count is zero or
      // less, the loop below does not run and an empty list is returned.
      val angle: Double = 360.0 / circleCount

      try {
        CoreLogger.logDebug(TAG, "getSecCircleCoordinates","noOfCircle $circleCount , " +
          "angle $angle, radius $circleRadius")

        // Starting at i = 1 places the first point one step of bearing from north and the last at
        // 360 degrees, which is due north, so each bearing is visited once.
        for (i in 1..circleCount) {
          val angleForCircle = i*angle

          val latitude1 = Math.toRadians(originalLatitude)

          // This is the destination-point formula on a sphere. The bearing angleForCircle is
          // measured from north, so 0 degrees moves the point north and 90 degrees east, each by
          // distance km along a great circle.
          val latitude2 = asin(sin(latitude1) * cos(distance / EARTH_RADIUS_KM) +
              cos(latitude1) * sin(distance / EARTH_RADIUS_KM) * cos(Math.toRadians(angleForCircle)))

          val lat2Degree = Math.toDegrees(latitude2)
          val lon2Degree = originalLongitude + Math.toDegrees(atan2(
            sin(Math.toRadians(angleForCircle)) * sin(distance / EARTH_RADIUS_KM) * cos(latitude1),
            cos(distance / EARTH_RADIUS_KM) - sin(latitude1) * sin(Math.toRadians(lat2Degree))))

          CoreLogger.logDebug(TAG, "getSecCircleCoordinates","angle $angleForCircle " +
            "new coordinate $lat2Degree , $lon2Degree")
          locations.add(Pair(lat2Degree, lon2Degree))
        }
      } catch (e: Exception) {
        // An exception stops the loop, but the points added before it are still returned, so
        // callers may receive fewer than circleCount.
        CoreLogger.logError(true, TAG, "getSecCircleCoordinates","Exception: ${e.localizedMessage}")
      }

      return locations
    }

    fun toLocationsForSecCircles(locPairs: List<Pair<Double,Double>>,
      locationWeAreTrying: LocationSample): List<LocationSample> {
      val locationsForSecCircles = LinkedList<LocationSample>()
      try {
        // Each pair becomes a sample with first as latitude and second as longitude and fixed
        // values for the other measured fields. gpsTime, elapsedRealtimeNanos and timeReceived are
        // copied from locationWeAreTrying, so every generated sample shares its timestamps.
        locPairs.forEach { latLongPair ->
          locationsForSecCircles.add(LocationSample(latLongPair.first, latLongPair.second, 0f,
            -1f, 0.0, 0.0f, locationWeAreTrying.gpsTime,
            locationWeAreTrying.elapsedRealtimeNanos,locationWeAreTrying.timeReceived))
        }
      } catch (e: Exception) {
        // On failure the samples built so far are returned instead of an error.
        CoreLogger.logError(true, TAG, "getLocationObjForSecCircles","Exception: ${e.localizedMessage}")
      }

      return locationsForSecCircles
    }
  }
}
