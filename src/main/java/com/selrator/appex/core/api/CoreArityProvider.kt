package com.selrator.appex.core.api

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.logging.LoggingProvider
import kotlinx.serialization.Serializable

/**
 * An Arity provider interface which provides access to the main functionality.
 */
interface CoreArityProvider {

  /**
   * Get [Context] of Arity SDK
   */
  val applicationContext: Context

  /**
   * Get [ArityConfig]
   */
  val arityConfig: ArityConfig

  /**
   * Get [RuntimeEnvironment]
   */
  val runtimeEnvironment: RuntimeEnvironment

  /**
   * Get [TimeConverter] object to set keep alive timeout of SDK.
   */
  val keepAliveInterval: TimeConverter

  /**
   * Get [ReverseGeocoder] object to implement reverse geo coordinate API.
   */
  val reverseGeocoder: ReverseGeocoder

  /**
   * Get whether this SDK should log exceptions in realtime or not.
   */
  val shouldLogExceptionsInRealtime: Boolean

  /**
   * Get [LoggingProvider] of this SDK
   */
  val loggingProvider: LoggingProvider?

  /**
   * Get driving engine version of this SDK.
   */
  val drivingEngineVersion: String

  /**
   * Get SDK version of this SDK.
   */
  val sdkVersion: String

  /**
   * Get current status of SDK whether SDK is opted-in or opted-out.
   */
  val isOptedIn: Boolean

  /**
   * Get current status of SDK, SDK is running or not.
   */
  val isRunning: Boolean

  /**
   * Get current status of SDK, SDK is initialized or not.
   */
  @get:Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
  val isInitialized: Boolean

  /**
   * Get current status of SDK, SDK is enabled or not.
   */
  @get:Throws(ArityNotInitializedException::class)
  val isEnabled: Boolean

  /**
   * Get current status of SDK, driving is started or not.
   */
  val isInTrip: Boolean

  /**
   * Get [ArityHttpCache] of this SDK
   */
  val httpCache: ArityHttpCache

  /**
   * Implements when we are going to initialize SDK without user.
   */
  fun initialize()

  /**
   * Implements when we are going to initialize SDK with user object
   *
   * @param user [ArityUser], given to this SDK to initialize SDK
   */
  fun initialize(user: ArityUser)

  /**
   * Implements when we are going to opt out SDK
   */
  @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
  fun optOut()

  /**
   * call when log out is done
   */
  fun logOut()

  /**
   * Implements when we are going to refresh token to keep SDK valid
   */
  @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
  fun refreshTokens()


  /**
   * Implements when we are going to shutdown the SDK
   */
  @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
  fun shutdown()

  /**
   * Used to OptOut from the data sale
   *
   */
  @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
  fun dataSaleOptOut()

  /**
   * This method is for parsing, validating, and/or processing Keep alive broadcast
   */
  fun onKeepAliveBroadcastReceived(intent: Intent?)

  /**
   * This method provide notification builder for current location the SDK foreground service
   * notification.
   */
  val currentLocationNotificationBuilder: NotificationCompat.Builder

  /**
   * This method provide notification builder for sensor trip recording foreground service notification.
   */
  val tripRecordingNotificationBuilder: NotificationCompat.Builder

  /**
   * This method provide notification builder for sensor trip detected notification.
   */
  val tripDetectedNotificationBuilder: NotificationCompat.Builder

  /**
   * Get [AuthenticationProvider] of this SDK
   */
  val authenticationProvider: AuthenticationProvider

  /**
   * This method is responsible for sending failure callback of opt out of data sell opt out
   * request
   *
   * @param exception: [Exception]
   */
  fun onDataSaleOptOutFailed(exception: Exception)

  /**
   * This method is responsible for sending success callback of opt out of data sell opt out
   * request
   */
  fun onDataSaleOptOutSuccess()

  /**
   * This class is used for the user given to this SDK
   * @property userId to implement Sensor SDK
   * @property orgId to implement Sensor SDK
   * @property deviceId to implement Sensor SDK
   * @property mobileToken to implement SDK
   * @property refreshToken to implement SDK
   */
  @Serializable
  open class ArityUser(
    val userId: String,
    val deviceId: String,
    val orgId: String
  ) {
    // The tokens live in the class body, not the constructor. A user is created with only userId,
    // deviceId and orgId, and both tokens stay null until assigned afterwards.
    // kotlinx.serialization still encodes these body properties because they have backing fields.
    // They are optional when decoding, so input without them yields null rather than an error.
    // Under Json's default settings (encodeDefaults = false), a token still equal to its null
    // default is left out of the output. A round trip therefore preserves only tokens that were
    // set.
    var mobileToken: String? = null
    // Both properties are mutable and ArityUser is a plain class, not a data class. Instances
    // compare by identity, so two users with the same IDs and tokens are not equal. A token
    // changed on one reference is seen by every holder of that same object.
    var refreshToken: String? = null
  }

  /**
   * Please call this method whenever the authentication API requests succeed.
   *
   * @param userId A user's ID.
   * @param orgId An organization's ID.
   * @param deviceId A device's ID.
   */
  fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String)

  /**
   * Please call this method whenever the authentication API requests fail.
   *
   * @param exception An exception thrown from the failed authentication API request.
   */
  fun onAuthenticationFailed(exception: Exception)

  /**
   * Please call this method whenever the refresh token API request succeeds.
   */
  fun onTokenRefreshSuccessful()

  /**
   * Please call this method whenever the refresh token API request fails.
   *
   * @param exception An exception thrown from the failed refresh token API request.
   */
  fun onTokenRefreshFailed(exception: Exception)
}
