package com.selrator.appex.core.api.common

import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

/**
 * enabled() is true when the killswitch flag is engaged, or when a trial end date exists and has
 * already passed.
 */
class Killswitch(private val configProvider: ConfigurationProvider?) {

    fun enabled(): Boolean {
        // The elvis return exits enabled() itself, so without an end date the answer is the
        // killswitch flag alone, never an exception.
        return isKillswitchEnabled() || (getExpirationDate()?.let(Number::toLong)
            ?: return false) < System.currentTimeMillis()
    }

    fun getExpirationDate(): Long? {
        try {
            if (isTrial()) {
                val expirationDate =
                    configProvider?.fetch(Configuration.Trial.TRIAL_END_DATE)
                        ?: return null

                // Any parse failure, such as a non-numeric value, is swallowed below and yields
                // null. The value is compared with System.currentTimeMillis().
                return expirationDate.toString().toLong()
            }
        } catch (ex: Exception) {
            // ignore any exceptions with expiration
        }

        return null
    }

    fun isKillswitchEnabled(): Boolean {
        // No provider or no stored value means the killswitch is not engaged.
        return (configProvider?.fetch(Configuration.Core.KILLSWITCH_ENGAGED)
            ?: return false)
    }

    fun isTrial(): Boolean {
        val trialEndDate =
            configProvider?.fetch(Configuration.Trial.TRIAL_END_DATE) ?: return false
        // An empty end-date value does not count as a trial.
        return trialEndDate.toString().isNotEmpty()
    }
}
