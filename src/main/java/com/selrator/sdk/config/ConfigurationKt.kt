/*
 * Holds the shared configuration constants; JvmName makes Java see them as static members of
 * ConfigurationKt.
 */
@file:JvmName("ConfigurationKt")

package com.selrator.sdk.config

internal const val KEY_ENABLED: String = "enabled"
internal const val KEY_LOG_LEVEL: String = "logLevel"
internal const val LOGGING_SYNC_INTERVAL: Int = 60
internal const val DEFAULT_LOG_LEVEL: Int = 0
internal const val REMOTE_CONFIG_ARITY_SDK_PREF_KEY =
    "recent_arity_sdk_remote_config_response"
const val DEFAULT_CONFIG_FETCH_INTERVAL: Long = 0
/**
 * 1000 * 60 * 60 is computed as an Int (3,600,000) and then multiplied by 24L as a Long, giving
 * 86,400,000 ms, which is one day.
 */
internal const val DEFAULT_CONFIG_RETRY_INTERVAL_MILLIS: Long = 1000 * 60 * 60 * 24L
/**
 * 3,600,000 ms, which is one hour.
 */
internal const val HOURS_TO_MILLIS: Long = 1000 * 60 * 60L
