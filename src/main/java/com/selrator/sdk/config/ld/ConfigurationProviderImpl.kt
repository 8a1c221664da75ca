/*
 * Loads SDK configuration into preference-backed keys. On setup, a coroutine first reloads the
 * bundled JSON when the stored SDK version differs from the current one, then fetches remote JSON
 * once the stored retry time has passed. Both sources are parsed with Moshi, stored whole as a
 * JSON payload, and applied to the trial end date and log level keys; only remote results set the
 * next retry time. Callers read values through fetch, which binds each key's store lazily, and
 * onComplete is called after the remote attempt or directly when no fetch is due.
 */
package com.selrator.sdk.config.ld

import android.content.Context
import android.util.Log
import com.selrator.sdk.config.AritySDKConfigSchema
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import com.selrator.sdk.config.ConfigurationSetupModel
import com.selrator.sdk.config.http.RemoteConfigEndpoint
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Needs a Context for both the raw resource and every key access; setup runs on scope, so
 * onComplete runs on that scope's dispatcher, Dispatchers.Default unless another scope is passed.
 */
class ConfigurationProviderImpl(
    private val context: Context,
    private val configurationSetupModel: ConfigurationSetupModel,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : ConfigurationProvider {
    private val TAG = "ConfigurationProviderImpl"
    private var organization: String? = null
    private var userId: String? = null
    private var appVersionName: String? = null

    /**
     * Delegates to the key, which binds its store from context on first use, so keys need no
     * separate initialization.
     */
    override fun <T> fetch(key: ConfigurationKey<T>): T {
        return key.fetch(context)
    }

    override fun setup(configEndpoint: RemoteConfigEndpoint, onComplete: (ConfigurationProvider) -> Unit) {
        scope.launch {
            // Any stored version that is not an exact match for the model's sdkVersion, older or
            // newer, triggers a reload of the bundled defaults.
            if (!validateLocalConfigVersion()) {
                // The version is saved before loading, so the bundled file is read once per
                // version change even if loading it throws.
                Configuration.INSTALLED_SDK_VERSION.save(context, configurationSetupModel.sdkVersion)
                fetchLocalConfig()
            }
            // Runs regardless of the local step: a stored retry time of 0 or one already passed
            // starts a remote fetch.
            if (validateConfigInterval()) {
                fetchRemoteConfig(configEndpoint, onComplete)
            } else {
                onComplete.invoke(this@ConfigurationProviderImpl)
            }
        }
    }

    private fun fetchLocalConfig() {
        try {
            // Reads the whole raw sdk_config resource as text; use closes the reader even if
            // reading fails.
            val string =
                context.resources.openRawResource(com.selrator.sdk.config.R.raw.sdk_config).bufferedReader().use { it.readText() }
            val remoteConfigData =
                Moshi.Builder().build().adapter(AritySDKConfigSchema::class.java).fromJson(string)
            // isLocal true keeps bundled data from setting a retry time, so it never delays the
            // next remote fetch.
            saveRemoteConfig(remoteConfigData)
            parseRemoteConfig(remoteConfigData, true)
        } catch (ex: Exception) {
            // Any failure, including malformed JSON, is only logged at debug level, and setup
            // continues to the interval check.
            Log.d(TAG, " fetchLocalConfig Exception " + ex.message)
        }
    }

    private suspend fun fetchRemoteConfig(
        configEndpoint: RemoteConfigEndpoint, onComplete: (ConfigurationProvider) -> Unit
    ) {
        try {
            organization = configurationSetupModel.orgId
            userId = configurationSetupModel.userId
            appVersionName = configurationSetupModel.appVersion
            // The device is sent as make and model joined by a hyphen, e.g. make A and model B
            // become A-B.
            val jsonAritySdkConfigSchema = configEndpoint.fetchRemoteConfig(
                configurationSetupModel.userId,
                configurationSetupModel.deviceId,
                configurationSetupModel.locale,
                configurationSetupModel.make + "-" + configurationSetupModel.model,
                configurationSetupModel.drivingEngineVersion,
                configurationSetupModel.osVersion,
                configurationSetupModel.appVersion,
                configurationSetupModel.sdkVersion
            )
            // If body() is null both calls skip their work, so no retry time is stored and the
            // next setup tries the remote fetch again.
            saveRemoteConfig(jsonAritySdkConfigSchema.body())
            parseRemoteConfig(jsonAritySdkConfigSchema.body())
            Log.d(TAG, "fetchRemoteConfig success")
        } catch (ex: Exception) {
            Log.d(TAG, "fetchRemoteConfig failed with exception " + ex.message)
        }
        // Placed after the try, so the callback fires after success or after any caught failure.
        onComplete.invoke(this@ConfigurationProviderImpl)
    }

    private fun parseRemoteConfig(aritySdkConfigSchema: AritySDKConfigSchema?, isLocal: Boolean = false) {
        if (aritySdkConfigSchema != null) {
            if (!isLocal) {
                // Next allowed fetch time in epoch ms: with configFetchIntervalHours 24 and
                // current time T, this stores T + 86,400,000.
                Configuration.CONFIG_RETRY_INTERVAL.save(
                    context, System.currentTimeMillis() + aritySdkConfigSchema.configFetchIntervalHours * 3600000L
                )
            }

            Configuration.Trial.TRIAL_END_DATE.save(context, aritySdkConfigSchema.trialModeEndDate)
            Configuration.LOG_LEVEL.save(context, aritySdkConfigSchema.logLevel)
        }
    }

    private fun saveRemoteConfig(aritySdkConfigSchema: AritySDKConfigSchema?) {
        if (aritySdkConfigSchema != null) {
            // The parsed schema is serialized again, so the stored payload keeps only fields the
            // schema class declares.
            val json: String =
                Moshi.Builder().build().adapter(AritySDKConfigSchema::class.java)
                    .toJson(aritySdkConfigSchema)
            Configuration.ARITY_SDK_CONFIG_JSON_PAYLOAD.save(context, json)
        }
    }

    private fun validateConfigInterval(): Boolean {
        val retryInterval = fetch(Configuration.CONFIG_RETRY_INTERVAL)
        // 0 means no retry time is stored; otherwise a fetch is due only once the current time
        // reaches the stored value.
        return retryInterval == 0L || System.currentTimeMillis() >= retryInterval
    }

    private fun validateLocalConfigVersion(): Boolean {
        return fetch(Configuration.INSTALLED_SDK_VERSION) == configurationSetupModel.sdkVersion
    }

    override fun shutdown() {
        // Has an effect only after the retry-interval key has been read or written, for example by
        // setup's interval check; before that its store is unbound and nothing is cleared.
        Configuration.CONFIG_RETRY_INTERVAL.clearPreferences()
    }

}
