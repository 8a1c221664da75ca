package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.remoteconfig.beans.CoreEngineRemoteConfigurations
import java.nio.file.Paths

object RemoteConfigStore {

    private const val TAG = "REM_CON_DATA_MOD"

    /**
     * Loaded from the persisted response the first time the object is used. It falls back to
     * defaults on empty text or any parse failure.
     */
    var configurations: CoreEngineRemoteConfigurations = loadConfigurations()
        private set

    fun serializeConfigurations(): String {

        return kotlinx.serialization.json.Json(builderAction = FlagSetterThree(true)).apply {
            serializersModule
        }.encodeToString(
            CoreEngineRemoteConfigurations.serializer(), configurations
        )
    }

    /**
     * Replaces configurations with the parsed persisted response. Any Exception or Error during
     * reading or parsing gives the default configuration instead of propagating. When
     * previousConfig is given, a change of the encryption flag deletes everything under
     * StoragePaths.baseDir.
     */
    fun loadConfigurations(previousConfig: CoreEngineRemoteConfigurations? = null): CoreEngineRemoteConfigurations {

        try {
            val persistedRemoteResponse: String =
                readPersistedResponse(CoreEngineManager.getContext())
            val message = if (persistedRemoteResponse.isEmpty()) {
                configurations = CoreEngineRemoteConfigurations()
                "persistedRemoteResponse is empty, initialized default config object"
            } else {
                configurations =
                    kotlinx.serialization.json.Json(builderAction = FlagSetterOne(true))
                        .apply {
                            serializersModule
                        }.decodeFromString(
                            CoreEngineRemoteConfigurations.serializer(),
                            persistedRemoteResponse
                        )
                "successfully initialized core engine remote configurations"
            }
            CoreLogger.logDebug(TAG, "initializeRemoteConfigurations", message)
        } catch (e: Exception) {
            configurations = CoreEngineRemoteConfigurations()
            CoreLogger.logInfo(true, TAG, "initializeRemoteConfigurations", "Exception: ${e.localizedMessage}")
        } catch (e: Error) {
            configurations = CoreEngineRemoteConfigurations()
            CoreLogger.logInfo(true, TAG, "initializeRemoteConfigurations", "Error: initializeRemoteConfigurations Failed")
        }

        // The comparison runs after the reload, so a fallback to defaults can also trigger the
        // deletion.
        if (previousConfig != null) {
            checkIfEncryptionChanged(previousConfig, configurations)
        }

        return configurations
    }

    /**
     * Reads the same preference that RemoteConfigManager writes after a successful fetch.
     */
    private fun readPersistedResponse(context: Context): String {
        return PreferenceHelper2.getPreference(
            context,
            "remote_config_current",
            "recent_remote_config_response",
            ""
        )
    }

    /**
     * Deletes the stored files when the "encryption" flag differs between the previous and the new configuration.
     * @param [prevConfig] - config object from the previous fetch
     * @param [newConfig] - config object from the latest fetch
     */
    private fun checkIfEncryptionChanged(
        prevConfig: CoreEngineRemoteConfigurations, newConfig: CoreEngineRemoteConfigurations
    ) {
        if (prevConfig.encryption != newConfig.encryption) {
            val path = Paths.get(StoragePaths.baseDir)
            FileUtils.deleteRecursively(path)
            CoreLogger.logDebug(
                TAG,
                "checkIfEncryptionPropertyChanged",
                "Deleted filesystem due to encryption flag change from: ${prevConfig.encryption} -> ${newConfig.encryption}"
            )
        }
    }
}
