package com.selrator.appex.logging

/**
 * Settings that control how remote logging operates.
 */
interface LoggingConfig {
    /**
     * End point that defines the API url
     */
    val endpoint: String

    /**
     * No unit is fixed here; implementations and consumers must agree on it.
     */
    val syncInterval: Long

    /**
     * Whether exceptions are synced in real time
     */
    val shouldSyncExceptionsInRealTime: Boolean

    /**
     * Whether logging is enabled
     */
    val isLoggingEnabled: Boolean
}
