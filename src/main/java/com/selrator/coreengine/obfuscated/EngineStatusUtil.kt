/*
 * Answers engine gating questions from remote configuration: whether the device country passes the
 * geo lock list, whether a kill timeout is configured, and whether the kill or geo lock timeout
 * has passed. Each check reads RemoteConfigStore.configurations afresh on every call, so results
 * follow whatever configuration is loaded at that moment. The two timeout checks measure from the
 * same consolidated API timestamp read from DataStore. They differ only in which hour count they
 * add to it.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.driving.CoreEngineManager

class EngineStatusUtil {

    companion object {
        private const val TAG = "EngineStatusUtil"
        private const val FUNC_CHECK_CURRENT_LOCALE = "isCurrentLocaleAllowed"
        private const val FUNC_IS_ENGINE_DISABLED = "isEngineDisabled"
        private const val FUNC_IS_ENGINE_KILL_TIMEOUT_ELAPSED = "isEngineKillTimeoutHoursElapsed"
        /**
         * One hour in milliseconds, used to turn configured hour counts into a millisecond offset.
         */
        private const val TIME_ONE_HOUR = 3600000L

        @JvmStatic
        fun isCurrentLocaleAllowed(): Boolean {
            val geoLockedLocales = RemoteConfigStore.configurations.geoLock
            var localCountryCode = EngineUtils.getDeviceCountry(CoreEngineManager.getContext(), null)

            // A device that reports no country falls back to the locale saved earlier in
            // DataStore.
            if (localCountryCode.isEmpty()) {
                localCountryCode = DataStore.getDeviceLocale(CoreEngineManager.getContext())
                CoreLogger.logDebug(
                    TAG,
                    FUNC_CHECK_CURRENT_LOCALE,
                    "device local was empty, using saved locale $localCountryCode"
                )
            }

            // An empty geo lock list allows every locale
            val isGeoLockedDisabled = geoLockedLocales.isEmpty()
            // For example, with a geo lock list of US and CA, a device code of US is allowed and
            // DE is not; the check below overrides this for an empty list.
            var isLocaleAllowed = geoLockedLocales.contains(localCountryCode)

            if (isGeoLockedDisabled) {
                isLocaleAllowed = true
            }

            CoreLogger.logVerbose(
                true,
                TAG,
                FUNC_CHECK_CURRENT_LOCALE,
                " Device current locale : $localCountryCode, isAllowed = $isLocaleAllowed"
            )
            return isLocaleAllowed
        }

        @JvmStatic
        fun isEngineDisabled(): Boolean {
            val engineKillTimeOutHours =
                RemoteConfigStore.configurations.engineKillTimeoutHours

            // Only exactly zero leaves the engine enabled; any other hour count, negative
            // included, reports it as disabled.
            return if (engineKillTimeOutHours == 0) {
                CoreLogger.logDebug(
                    TAG,
                    FUNC_IS_ENGINE_DISABLED,
                    "Engine is not disabled, engineKillTimeOutHours = $engineKillTimeOutHours"
                )
                false
            } else {
                CoreLogger.logDebug(
                    TAG,
                    FUNC_IS_ENGINE_DISABLED,
                    "Engine is disabled/killed for = $engineKillTimeOutHours hours"
                )
                true
            }
        }

        fun isEngineKillTimeoutElapsed(): Boolean {
            val engineKillTimeOutHours =
                RemoteConfigStore.configurations.engineKillTimeoutHours
            // The hour count times one hour in milliseconds gives the timeout length; for example,
            // 24 hours gives 86,400,000 ms.
            val timeDiffInMills = engineKillTimeOutHours * TIME_ONE_HOUR
            val savedTimeInMillis = DataStore.getConsolidatedApiTimeStamp(CoreEngineManager.getContext())

            // The comparison is strictly greater, so at exactly the saved time plus the timeout
            // this is still false; with zero hours, any moment after the saved timestamp counts as
            // elapsed.
            val isEngineKillTimeOutHoursElapsed =
                System.currentTimeMillis() > (savedTimeInMillis + timeDiffInMills)

            CoreLogger.logVerbose(
                true,
                TAG,
                FUNC_IS_ENGINE_KILL_TIMEOUT_ELAPSED,
                "engineKillTimeOutHours = $engineKillTimeOutHours, timeout elapsed = $isEngineKillTimeOutHoursElapsed"
            )

            return isEngineKillTimeOutHoursElapsed
        }

        fun isGeoLockTimeoutElapsed(): Boolean {
            val geoLockTimeOutHours = RemoteConfigStore.configurations.geoLockTimeoutHours
            val timeDiffInMills = geoLockTimeOutHours * TIME_ONE_HOUR
            val savedTimeInMillis = DataStore.getConsolidatedApiTimeStamp(CoreEngineManager.getContext())
            // Same rule as the kill timeout check, but driven by geoLockTimeoutHours and writing
            // no log.
            return System.currentTimeMillis() > (savedTimeInMillis + timeDiffInMills)
        }
    }

}
