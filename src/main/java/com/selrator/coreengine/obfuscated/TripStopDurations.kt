package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig

/**
 * Utility object to retrieve trip stop detection durations from remote configuration.
 * Provides methods to get both location duration and location inactivity timeout values.
 */
object TripStopDurations {

    // Minimum allowed duration in seconds
    private const val MIN_DURATION_SECONDS = 10

    /**
     * Retrieves the location duration in seconds from remote config,
     * falling back to the default config when it is missing or invalid.
     *
     * @return The location duration in seconds
     */
    @JvmStatic
    fun getLocationDurationSeconds(): Int {
        val automotiveTripStopConfigDefault = AutomotiveTripStopConfig()
        // Config is read on every call, so a remote change applies on the next call; a missing
        // event or eventConfig falls through to the default.
        val configMap = RemoteConfigUtil.getEventByName("automotiveTripStop")?.eventConfig
        val remoteAutomotiveTripStopConfig = configMap?.let {
            try {
                // Any decoding error falls back to the default config instead of propagating to
                // the caller.
                com.selrator.commonevent.util.JsonHelper.json.decodeFromJsonElement(
                    AutomotiveTripStopConfig.serializer(),
                    configMap
                )
            } catch (e: Exception) {
                // If deserialization fails, use defaults
                null
            }
        }
        val automotiveTripStopConfig = remoteAutomotiveTripStopConfig ?: automotiveTripStopConfigDefault

        // Both getters share the same lookup and fallback, so they must be changed together.
        val durationSeconds = automotiveTripStopConfig.locationDurationSeconds

        return normalizeDuration(durationSeconds)
    }

    /**
     * Retrieves the location inactivity timeout in seconds from remote config,
     * falling back to the default config when it is missing or invalid.
     *
     * @return The location inactivity timeout in seconds
     */
    @JvmStatic
    fun getLocationInactivityTimeout(): Int {
        val automotiveTripStopConfigDefault = AutomotiveTripStopConfig()
        val configMap = RemoteConfigUtil.getEventByName("automotiveTripStop")?.eventConfig
        val remoteAutomotiveTripStopConfig = configMap?.let {
            try {
                com.selrator.commonevent.util.JsonHelper.json.decodeFromJsonElement(
                    AutomotiveTripStopConfig.serializer(),
                    configMap
                )
            } catch (e: Exception) {
                // If deserialization fails, use defaults
                null
            }
        }
        val automotiveTripStopConfig = remoteAutomotiveTripStopConfig ?: automotiveTripStopConfigDefault

        val timeoutSeconds = automotiveTripStopConfig.locationInactivityTimeout

        return normalizeDuration(timeoutSeconds)
    }

    /**
     * Normalizes duration by applying simulation multiplier and minimum threshold.
     * If simulation is running, divides duration by the simulation speed multiplier.
     * Ensures the result is at least MIN_DURATION_SECONDS.
     */
    private fun normalizeDuration(duration: Int): Int {
        // During simulation durations shrink by the speed multiplier, e.g. 300 s at multiplier 4
        // gives 75 s; toInt() truncates any fraction.
        val adjusted = if (SimulationManager.getInstance().isSimulationStarted()) {
            val multiplier = SimulationManager.getInstance().getSpeedMultiplier()
            (duration / multiplier).toInt()
        } else {
            duration
        }
        // The floor applies with or without simulation: 25 s at multiplier 4 gives 6, raised to
        // 10; zero or negative config values also become 10.
        return maxOf(adjusted, MIN_DURATION_SECONDS)
    }
}
