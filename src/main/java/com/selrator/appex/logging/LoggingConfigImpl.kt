/*
 * Supplies logging settings from an optional configuration provider, using fixed defaults when the
 * provider is null or has no value; getters re-read on each access.
 */
package com.selrator.appex.logging

import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

private const val MINUTES_IN_AN_HOUR = 60L
private const val SECONDS_IN_A_MINUTE = 60
/**
 * Times SECONDS_IN_A_MINUTE gives milliseconds per minute, so the default 60 yields 60 * 60 * 1000
 * = 3,600,000 ms.
 */
private const val SYNC_INTERVAL = 1000L

class LoggingConfigImpl(
    val configurationManager: ConfigurationProvider?,
    override val shouldSyncExceptionsInRealTime: Boolean = false,
) : LoggingConfig {
    override val endpoint: String
        get() = configurationManager?.fetch(Configuration.Logging.ENDPOINT)
            ?: "drivingbehavior/v3/mobileAnalyticsDataUpload"

    // The configured interval is in minutes, converted here to milliseconds
    override val syncInterval: Long
        get() = ((configurationManager?.fetch(Configuration.Logging.SYNC_INTERVAL) ?: 60)
                * (SECONDS_IN_A_MINUTE * SYNC_INTERVAL))

    /**
     * Logging stays off unless the provider returns true.
     */
    override val isLoggingEnabled: Boolean
        get() = configurationManager?.fetch(Configuration.Logging.ENABLED)
            ?: false
}
