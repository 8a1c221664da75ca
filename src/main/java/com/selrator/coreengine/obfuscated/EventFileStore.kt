package com.selrator.coreengine.obfuscated

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * This class is responsible for storing and fetching the model/file for Event Configurations
 *
 * This class is simply a hash map that is mapped to by the event's names.
 * We get the corresponding list of file URIs for each event.
 */
internal object EventFileStore {
    // Each public call reads the whole map, changes it and writes it back (a read prunes and writes
    // too): one call at a time, so that no call writes back a map from before another's change.

    /**
     * Used to get a list of corresponding file URIs for given event.
     * @param context The context used to get and set values for PreferenceHelper.
     * @param eventName The name of the Event.
     * @return A list of the found URIs under the event.
     */
    private fun getEventUris(context: Context, eventName: String) =
        loadEventUriMap(context)[eventName] ?: listOf()

    /**
     * Used to get a list of corresponding file URIs for given event.
     * @param context The context used to get and set values for PreferenceHelper.
     * @param eventName The name of the Event.
     * @return A list of the found URIs under the event.
     */
    @Synchronized
    fun getUrisForEvent(context: Context, eventName: String) =
        getEventUris(context, eventName)

    /**
     * Shared preference key name where the hash map will be stored.
     */
    private const val EVENT_FILES_STORE_KEY = "recent_event_config_files_response"

    /**
     * Shared preference name where the hash map will be stored.
     */
    private const val EVENT_FILES_SHARED_PREF = "event_config_files_current"

    /**
     * Fetches the current mapped URIs to the events from shared preferences
     */
    private fun loadEventUriMap(context: Context): ConcurrentHashMap<String, List<URI>> {
        val rawStoredUriMap = PreferenceHelper2.getPreference(
            context,
            EVENT_FILES_SHARED_PREF,
            EVENT_FILES_STORE_KEY,
            ""
        )
        // A TypeToken keeps the generic map type that erasure would otherwise lose.
        val typeRefForUriMap = UriMapTypeToken().type
        // Every load also prunes URIs of missing files and writes the map back, so reads persist.
        return (Gson().fromJson<ConcurrentHashMap<String, List<URI>>>(
            rawStoredUriMap, typeRefForUriMap
        ) ?: ConcurrentHashMap()).apply { pruneMissingFiles(context, this) }
    }

    /**
     * Token class used to specify relationship of model data.
     */
    private class UriMapTypeToken : TypeToken<ConcurrentHashMap<String, List<URI>>>()

    /**
     * Deletes the corresponding Event's URI from Shared Preference
     * @param context The context used to retrieve event config files from.
     * @param eventName The event name to delete URI from.
     * @param uri The file uri where the file is stored
     */
    @Synchronized
    fun removeUriForEvent(context: Context, eventName: String, uri: URI) {
        /**
         * The list is read after pruning, so URIs of missing files are already gone.
         */
        val uris = getEventUris(context, eventName)
        /**
         * Removes every equal URI; if none match, the list is saved unchanged.
         */
        val updatedUris = uris.filter { storedUri -> storedUri != uri }
        putEventUris(context, eventName, updatedUris)
    }

    /**
     * Clean up entries of Events where the file in respective file uri does not exist anymore
     */
    private fun pruneMissingFiles(
        context: Context,
        eventFiles: ConcurrentHashMap<String, List<URI>>
    ) {
        // Replacing values of existing keys while iterating is allowed on ConcurrentHashMap. An
        // event whose files are all gone keeps an empty list.
        eventFiles.entries.forEach { mutableEntry ->
            val uris = mutableEntry.value
            val newUris = uris.filter { File(it).exists() }
            eventFiles[mutableEntry.key] = newUris
        }
        // The map is saved even when nothing was pruned.
        saveEventUriMap(context, eventFiles)
    }

    /**
     * Store the corresponding Event's file URI on sharedPref.
     * @param context The context used to get and set values for PreferenceHelper.
     * @param eventName The name of the event to store file URI for.
     * @param uri The file uri where the event file is stored.
     */
    @Synchronized
    fun addUriForEvent(context: Context, eventName: String, uri: URI) {
        val eventUris = getEventUris(context, eventName)
        // Duplicate check uses URI equality.
        if (!eventUris.contains(uri)) {

            putEventUris(context, eventName, eventUris.plus(uri))
        } else {
            CoreLogger.logDebug(
                "EVNT_FILES_DATA_MDL",
                "addURIForEvent",
                "URI for \"" + uri.path.substringAfterLast(File.separator) +
                        "\" already exists for Event: $eventName"
            )
        }
    }

    /**
     * Sets new values and persists URI's for a key for the given event.
     * @param context The context used to get and set values for PreferenceHelper.
     * @param eventName The name of the event to store file URIs for.
     * @param uriList The list of URIs to store to shared prefs.
     */
    private fun putEventUris(context: Context, eventName: String, uriList: List<URI>) {
        // The whole map is reloaded so other events' entries are kept; only this event's list is
        // replaced.
        val uriMap = loadEventUriMap(context)
        uriMap[eventName] = uriList
        saveEventUriMap(context, uriMap)
    }

    /**
     * Stores the model mapped with respective URIs to shared preference
     * @param eventFiles Map of Event to list of URIs from event config file response
     */
    private fun saveEventUriMap(context: Context, eventFiles: ConcurrentHashMap<String, List<URI>>) {
        // The whole map is stored as one JSON string under a single key.
        PreferenceHelper2.putPreference(
            context,
            EVENT_FILES_SHARED_PREF,
            EVENT_FILES_STORE_KEY,
            Gson().toJson(eventFiles)
        )
    }
}
