package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.measurements.StorageConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import java.util.concurrent.TimeUnit

/**
 * The defaults give a 100 kilobyte cache, valid for 30 seconds while online and for 1 day offline.
 */
private const val DEFAULT_CACHE_SIZE = 100L
private const val DEFAULT_ACTIVE_DURATION = 30
private const val DEFAULT_OFFLINE_DURATION = 1

/**
 * This will determine the cache limits used by the SDK
 */
class ArityHttpCache(
        /**
         * Determines whether the cache is used
         */
        val isEnabled: Boolean,
        /**
         * Determines how large the cache can be
         */
        val cacheSize: StorageConverter = StorageConverter(DEFAULT_CACHE_SIZE, StorageConverter.StorageUnit.KILOBYTES),
        /**
         * Determines how long the cache is valid when internet is actively being used
         */
        val activeConnectionDuration: TimeConverter = TimeConverter(DEFAULT_ACTIVE_DURATION, TimeUnit.SECONDS),
        /**
         * Determines how long the cache is valid when internet is not being used
         */
        val offlineConnectionDuration: TimeConverter = TimeConverter(DEFAULT_OFFLINE_DURATION, TimeUnit.DAYS)
)
