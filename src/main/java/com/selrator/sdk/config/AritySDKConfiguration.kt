/*
 * Keeps one process-wide configuration object that wraps a private SharedPreferences file and an
 * in-memory copy of the last remote config parsed from it. The copy is loaded once on construction
 * and refreshed only when putString writes the remote-config key. Module lookups, endpoints, log
 * levels and enabled flags all read that copy, while the typed get and put methods go straight to
 * preferences.
 */
package com.selrator.sdk.config

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi

private const val  ARITY_CONFIG_PREFERENCES = "arity_configuration"
class AritySDKConfiguration private constructor(context: Context) {
    private var sharedPreferences: SharedPreferences? = null
    private var aritySDKConfigSchema: AritySDKConfigSchema? = null

    init {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(
                ARITY_CONFIG_PREFERENCES,
                Context.MODE_PRIVATE
            )

            //Load the locally stored config, if there is one
            val aritySDKJsonString = sharedPreferences?.getString("recent_arity_sdk_remote_config_response",
                "")
            // An empty or absent stored string leaves the schema null, so every module lookup
            // falls back to its default, while malformed JSON makes parse throw out of the
            // constructor.
            if (!aritySDKJsonString.isNullOrEmpty()) {
                aritySDKConfigSchema = parse(aritySDKJsonString)
            }

        }
    }

    companion object {
        @Volatile
        private var instance: AritySDKConfiguration? = null

        /**
         * Double-checked locking on a volatile field; only the first caller's context is used, and
         * later contexts are ignored.
         */
        fun getInstance(context: Context): AritySDKConfiguration =
            instance ?: synchronized(this) {
                instance ?: AritySDKConfiguration(context).also { instance = it }
            }
    }

    private fun updateAritySDKConfigSchema(updatedValue: String){
        aritySDKConfigSchema = parse(updatedValue)
    }

    fun clear() {
        // This wipes stored keys only; the schema parsed earlier stays in memory until the
        // remote-config key is written again.
        sharedPreferences?.edit()?.clear()?.apply()
    }

    fun getBoolean(keyId: String, defaultValue: Boolean): Boolean {
        return sharedPreferences?.getBoolean(keyId, defaultValue)?: defaultValue
    }

    fun getEndPoint(moduleId: String, keyId: String, defaultValue: String = ""): String {
        return getModule(moduleId)?.endpoints?.find { it.name == keyId }?.endpoint?: defaultValue
    }

    fun getInt(keyId: String, defaultValue: Int): Int {
        return sharedPreferences?.getInt(keyId, defaultValue)?: defaultValue
    }

    /**
     * An empty moduleId selects the top-level logLevel and any other value selects the named
     * module's, e.g. getLogLevel("x") with no module named x returns 0.
     */
    fun getLogLevel(moduleId: String = "", defaultValue: Int = 0): Int {
        if (moduleId.isEmpty()){
            return aritySDKConfigSchema?.logLevel ?: defaultValue
        }

        return getModule(moduleId)?.logLevel ?: defaultValue
    }

    fun getLong(keyId: String, defaultValue: Long): Long {
        return sharedPreferences?.getLong(keyId, defaultValue)?: defaultValue
    }

    fun getModule(moduleId: String): ModuleSchema? {
        return aritySDKConfigSchema?.modules?.find { it.name == moduleId }
    }

    fun getString(keyId: String, defaultValue: String): String? {
        return sharedPreferences?.getString(keyId, defaultValue)?: defaultValue
    }

    fun isEnabled(moduleId: String, defaultValue: Boolean = false): Boolean {
        return getModule(moduleId)?.enabled?: defaultValue
    }

    fun parse(jsonString: String): AritySDKConfigSchema {
        // A JSON literal null makes fromJson return null, which !! turns into a
        // NullPointerException.
        return Moshi.Builder().build().adapter(AritySDKConfigSchema::class.java).fromJson(jsonString)!!
    }

    fun putBoolean(keyId: String, updatedValue: Boolean): Boolean {
        sharedPreferences?.edit()?.putBoolean(keyId, updatedValue)?.apply()
        return updatedValue
    }

    fun putInt(keyId: String, updatedValue: Int): Int {
        sharedPreferences?.edit()?.putInt(keyId, updatedValue)?.apply()
        return updatedValue
    }

    fun putLong(keyId: String, updatedValue: Long): Long {
        sharedPreferences?.edit()?.putLong(keyId, updatedValue)?.apply()
        return updatedValue
    }

    fun putString(keyId: String, updatedValue: String): String {
        sharedPreferences?.edit()?.putString(keyId, updatedValue)?.apply()
        // The raw string is stored before parsing, so a value that parse rejects stays saved and
        // the exception reaches the caller.
        if (keyId == "recent_arity_sdk_remote_config_response") updateAritySDKConfigSchema(updatedValue)
        return updatedValue
    }
}
