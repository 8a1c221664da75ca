package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.constants.CoreEngineEnvironment
import com.selrator.coreengine.driving.CoreEngineManager

/**
 * Builds full URLs from an environment base and a remote-config endpoint path.
 *
 * Endpoint paths are looked up in the remote config store; null is returned
 * when the endpoint is absent.
 */
internal object EndpointUrlBuilder {

    /**
     * Returns the full URL for [endpointName] using the current environment base,
     * or null when the name is empty or the remote-config endpoint is unavailable.
     *
     * @param endpointName Key in [com.selrator.coreengine.remoteconfig.beans.Configurations.endpointsMap].
     */
    fun buildServiceUrl(endpointName: String): String? {
        // An empty name returns null before any config lookup.
        if (endpointName.isEmpty()) return null
        val base = if (CoreEngineManager.isStagingEnv()) {
            CoreEngineEnvironment.STAGING.apiHost
        } else {
            CoreEngineEnvironment.PROD.apiHost
        }
        // The path is appended with no separator, so the stored endpoint supplies any leading
        // slash.
        val endpoint = RemoteConfigStore.configurations.endpointsMap[endpointName]?.endpoint ?: return null
        return "$base$endpoint"
    }

    /**
     * Returns the full ADID URL, choosing the tracking host when
     * [isTrackingEnabled] is true, or null when the endpoint is unavailable.
     *
     * @param isTrackingEnabled When true, uses the dedicated tracking host;
     *   otherwise the standard API host.
     */
    fun buildAdidUrl(isTrackingEnabled: Boolean): String? {
        // The staging check picks the environment first; the tracking flag only chooses the host
        // within it.
        val host = if (CoreEngineManager.isStagingEnv()) {
            if (isTrackingEnabled) CoreEngineEnvironment.STAGING.trackingHost else CoreEngineEnvironment.STAGING.apiHost
        } else {
            if (isTrackingEnabled) CoreEngineEnvironment.PROD.trackingHost else CoreEngineEnvironment.PROD.apiHost
        }
        // Both hosts use the same "adid" endpoint path.
        val endpoint = RemoteConfigStore.configurations.endpointsMap["adid"]?.endpoint ?: return null
        return "$host$endpoint"
    }

}
