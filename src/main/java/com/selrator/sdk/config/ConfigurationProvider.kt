/*
 * A contract for a configuration source: it is set up from a remote config endpoint, read by typed
 * key, and shut down.
 */
package com.selrator.sdk.config

import com.selrator.sdk.config.http.RemoteConfigEndpoint
import com.selrator.sdk.config.ld.ConfigurationKey

interface ConfigurationProvider {

    /**
     * onComplete receives this provider and does nothing by default.
     */
    fun setup(
        configEndpoint: RemoteConfigEndpoint,
        onComplete: (ConfigurationProvider) -> Unit = {}
    )

    fun shutdown()

    /**
     * The return type follows the key's type parameter, so a ConfigurationKey<Boolean> yields a
     * Boolean.
     */
    fun <T> fetch(key: ConfigurationKey<T>): T
}
