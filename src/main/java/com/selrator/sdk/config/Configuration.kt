/*
 * Declares the SDK's configuration keys as typed ConfigurationKey constants, grouped into one
 * nested object per feature module plus a few top-level keys. Each key is built from a module
 * string, a key name and, where one is given, a default value. Any of these keys can be passed to
 * ConfigurationProvider.fetch to get a value of the key's type. Module holds the shared module
 * strings and Defaults holds the environment default, so all keys in one group point at the same
 * module string.
 */
package com.selrator.sdk.config

import com.selrator.sdk.config.ld.ConfigurationEnabled
import com.selrator.sdk.config.ld.ConfigurationKey
import com.selrator.sdk.config.ld.ConfigurationKeyBoolean
import com.selrator.sdk.config.ld.ConfigurationKeyEndPoint
import com.selrator.sdk.config.ld.ConfigurationKeyInt
import com.selrator.sdk.config.ld.ConfigurationKeyLogLevel
import com.selrator.sdk.config.ld.ConfigurationKeyLong
import com.selrator.sdk.config.ld.ConfigurationKeyString

object Configuration {

    object Core {
        /**
         * Core keys pass an empty module string, as the top-level keys at the end do; the default
         * passed here is Defaults.DEFAULT_ENVIRONMENT, "prod".
         */
        val ENVIRONMENT: ConfigurationKey<String> =
            ConfigurationKeyString("", "runtime-environment", Defaults.DEFAULT_ENVIRONMENT)
        val KILLSWITCH_ENGAGED: ConfigurationKey<Boolean> =
            ConfigurationKeyBoolean("", "killswitch-enabled", false)
    }

    object Driving {
        /**
         * No default argument is given, so the value comes from ConfigurationEnabled's
         * two-argument form. Commutes, Trips and Scoring do the same, while Logging passes false
         * and FuelEfficiency, MobilityScore, VehicleModeUpdate, DataSaleOptOut and Authentication
         * pass true.
         */
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.DRIVING_MODULE, KEY_ENABLED)
        /**
         * Every module's log level key uses the same KEY_LOG_LEVEL name and DEFAULT_LOG_LEVEL (0);
         * only the module string tells them apart.
         */
        val LOG_LEVEL: ConfigurationKey<Int> =
            ConfigurationKeyLogLevel(Module.DRIVING_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL)
    }

    object Trial {
        /**
         * No default argument is passed, unlike the other string keys here.
         */
        val TRIAL_END_DATE: ConfigurationKey<String> =
            ConfigurationKeyString("", "trial-end-date")
    }

    object Logging {
        /**
         * Logging is the only module whose enabled key gets an explicit false default.
         */
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationEnabled(Module.LOGGING_MODULE, KEY_ENABLED, false)
        val LEVEL: ConfigurationKey<Int> =
            ConfigurationKeyLogLevel(Module.LOGGING_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL)
        /**
         * The default is LOGGING_SYNC_INTERVAL, which is 60.
         */
        val SYNC_INTERVAL: ConfigurationKey<Int> =
            ConfigurationKeyInt(
                Module.LOGGING_MODULE,
                "logging-sync-interval",
                LOGGING_SYNC_INTERVAL
            )
        val ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(
                Module.LOGGING_MODULE,
                "logging_endpoint",
                "drivingbehavior/v3/mobileAnalyticsDataUpload"
            )
    }

    object FuelEfficiency {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.FUEL_EFFICIENCY_MODULE, KEY_ENABLED, true)
        /**
         * Here, as in Commutes, MobilityScore, VehicleModeUpdate and DataSaleOptOut, the key name
         * is the module string itself. Renaming a Module constant therefore changes both the
         * module and the key name of this endpoint.
         */
        val ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(
                Module.FUEL_EFFICIENCY_MODULE,
                Module.FUEL_EFFICIENCY_MODULE,
                "/fuelefficiency/v2/insights"
            )
        val LOG_LEVEL: ConfigurationKey<Int> =
            ConfigurationKeyLogLevel(Module.FUEL_EFFICIENCY_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL)
    }

    object Commutes {
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationEnabled(Module.USER_COMMUTE_MODULE, KEY_ENABLED)
        val LOG_LEVEL: ConfigurationKey<Int> =
            ConfigurationKeyLogLevel(Module.USER_COMMUTE_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL)
        val ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(
                Module.USER_COMMUTE_MODULE,
                Module.USER_COMMUTE_MODULE,
                "/user-commutes/v2"
            )
    }

    object MobilityScore {
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationEnabled(Module.MOBILITY_SCORE, KEY_ENABLED, true)
        val ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(
                Module.MOBILITY_SCORE,
                Module.MOBILITY_SCORE,
                "/mobilityscore/v1/insights"
            )
        val LOG_LEVEL: ConfigurationKey<Int> =
            ConfigurationKeyLogLevel(Module.MOBILITY_SCORE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL)
    }

    object Trips {
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationEnabled(Module.TRIP_MODULE, KEY_ENABLED)
        /**
         * Trips has two endpoint keys under one module, told apart by the key names "trips" and
         * "tripDetail".
         */
        val TRIPS_ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(Module.TRIP_MODULE, "trips", "/drivingBehavior/v3/trips")
        val TRIP_DETAIL_ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(Module.TRIP_MODULE, "tripDetail", "/drivingBehavior/v3")
        val LOG_LEVEL: ConfigurationKey<Int> =
            ConfigurationKeyLogLevel(Module.TRIP_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL)
    }

    object VehicleModeUpdate {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.VEHICLE_MODE_UPDATE_MODULE, KEY_ENABLED, true)
        val ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(
                Module.VEHICLE_MODE_UPDATE_MODULE,
                Module.VEHICLE_MODE_UPDATE_MODULE,
                "/drivingbehavior/v3"
            )
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.VEHICLE_MODE_UPDATE_MODULE,
            KEY_LOG_LEVEL,
            DEFAULT_LOG_LEVEL
        )
    }

    object DataSaleOptOut {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.DATA_SALE_OPT_OUT_MODULE, KEY_ENABLED, true)
        val LOG_LEVEL: ConfigurationKey<Int> =
            ConfigurationKeyLogLevel(Module.DATA_SALE_OPT_OUT_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL)
        val ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(
                Module.DATA_SALE_OPT_OUT_MODULE,
                Module.DATA_SALE_OPT_OUT_MODULE,
                "/arity-customer-targeting/v2/opt-out-user"
            )
    }

    object Scoring {
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationEnabled(Module.SCORE_MODULE, KEY_ENABLED)
        val LOG_LEVEL: ConfigurationKey<Int> =
            ConfigurationKeyLogLevel(Module.SCORE_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL)
        /**
         * The key name is the literal "score". It equals Module.SCORE_MODULE but is not tied to
         * it, so changing one leaves the other as it was.
         */
        val SCORE_ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(Module.SCORE_MODULE, "score", "/drivinginsights/v1")
    }

    object Authentication {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.AUTHENTICATION_MODULE, KEY_ENABLED, true)
        val LOG_LEVEL: ConfigurationKey<Int> =
            ConfigurationKeyLogLevel(Module.AUTHENTICATION_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL)
        /**
         * Authentication also has two endpoint keys under one module, named "token" and
         * "enrollment".
         */
        val TOKEN_ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(
                Module.AUTHENTICATION_MODULE,
                "token",
                "/platform/oauth/enrollment/v1/token"
            )
        val ENROLLMENT_ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(Module.AUTHENTICATION_MODULE, "enrollment", "/enrollment/v2")
    }

    /**
     * The key name comes from REMOTE_CONFIG_ARITY_SDK_PREF_KEY in ConfigurationKt.
     */
    val ARITY_SDK_CONFIG_JSON_PAYLOAD: ConfigurationKey<String> =
        ConfigurationKeyString("", REMOTE_CONFIG_ARITY_SDK_PREF_KEY, "")
    val INSTALLED_SDK_VERSION: ConfigurationKey<String> =
        ConfigurationKeyString("", "installed_sdk_version", "")
    /**
     * This key uses ConfigurationKeyInt, not ConfigurationKeyLogLevel as the module log levels do.
     * Its key name "logLevel" still matches KEY_LOG_LEVEL.
     */
    val LOG_LEVEL: ConfigurationKey<Int> =
        ConfigurationKeyInt("", "logLevel", DEFAULT_LOG_LEVEL)
    /**
     * The default passed is 0L.
     */
    val CONFIG_RETRY_INTERVAL: ConfigurationKey<Long> =
        ConfigurationKeyLong(
            "",
            "config_retry_interval",
            0L
        )

    /**
     * Keys carry these string values, not the constant names, as their module. For example,
     * MOBILITY_SCORE files the MobilityScore keys under "dailyDriverPulse", and LOGGING_MODULE
     * files the Logging keys under "logUpload".
     */
    object Module {
        const val LOGGING_MODULE = "logUpload"
        const val FUEL_EFFICIENCY_MODULE = "fuelEfficiency"
        const val AUTHENTICATION_MODULE = "authentication"
        const val SCORE_MODULE = "score"
        const val TRIP_MODULE = "trip"
        const val VEHICLE_MODE_UPDATE_MODULE = "vehicleModeUpdate"
        const val DRIVING_MODULE = "driving"
        const val USER_COMMUTE_MODULE = "userCommute"
        const val MOBILITY_SCORE = "dailyDriverPulse"
        const val DATA_SALE_OPT_OUT_MODULE = "dataSaleOptOut"
    }

    object Defaults {
        const val DEFAULT_ENVIRONMENT = "prod"
    }
}
