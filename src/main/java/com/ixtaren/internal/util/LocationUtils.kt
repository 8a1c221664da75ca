package com.ixtaren.internal.util

import android.content.Context
import app.location3.StopDetectConfig
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Tasks
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.Result
import logging.LogSink
import java.util.concurrent.TimeUnit

/** Where the device is now, for calls that need it at once. */
object LocationUtils {

    /** The client's last location, waited for at most the polling interval; Err when there is none. Not on the main thread. */
    @JvmStatic
    fun getLocation(context: Context, client: FusedLocationProviderClient, store: StopDetectConfig, logger: LogSink): Result<LocationResult, Exception> =
        try {
            val location = Tasks.await(client.lastLocation, store.pollingIntervalSeconds, TimeUnit.SECONDS)
            if (location == null) {
                Result.Err(IllegalStateException("No location yet"))
            } else {
                Result.Ok(LocationResult.create(listOf(location)))
            }
        } catch (e: Exception) {
            logger.debugMessage(LogLevel.ERROR, "Could not get the location: $e")
            Result.Err(e)
        }
}
