package com.selrator.appex.logging.convert

import android.util.Log
import com.selrator.appex.logging.data.Event
import com.selrator.appex.logging.data.db.table.EventModel
import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import com.squareup.moshi.Moshi
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Converter class for handling functions related to events and moshi
 * Such as
 *  - Json <-> Event
 *  - Event <-> EventModel
 *  - Metadata Payload To Json
 */
class LoggingConverter(private val moshi: Moshi) {

    // Private Getters
    /**
     * Fetches Event JSON Adapter from Moshi
     */
    private val eventAdapter by lazy { moshi.adapter(Event::class.java) }

    /**
     * Fetches LoggingMetaInfoRequest JSON Adapter from Moshi
     */
    private val payloadAdapter by lazy { moshi.adapter(LoggingMetaInfoRequest::class.java) }

    // Internal Converters
    /**
     * Converts from an Event to a Json string
     * @param event the Event object to be converted
     * @return The Json String representation of an Event
     */
    internal fun eventToJson(event: Event): String? = try {
        // Serialisation failures are logged and swallowed, so callers get null and drop the event
        // instead of crashing.
        eventAdapter.toJson(event)
    } catch (ex: Exception) {
        Log.e("Sdk Logging", Log.getStackTraceString(ex))
        null
    }

    /**
     * Converts from a Json String to an Event
     * @param json The Event JSON
     * @return The Event extracted from the JSON or null
     */
    internal fun jsonToEvent(json: String): Event? = try {
        // Returns null both on a parse failure and when the JSON is the literal null.
        eventAdapter.fromJson(json)
    } catch (ex: Exception) {
        Log.e("Sdk Logging", Log.getStackTraceString(ex))
        null
    }

    // Public Converters
    /**
     * Converts an Event object into its corresponding EventModel
     * @param event The Event to be converted
     * @return The EventModel representation of an Event or null
     */
    fun eventToModel(event: Event) = eventToJson(event)?.let { EventModel(it) }

    /**
     * Converts an EventModel into its corresponding Event object
     * @param eventModel The EventModel to be converted
     * @return The Event representation of an EventModel or null
     */
    fun modelToEvent(eventModel: EventModel) = jsonToEvent(eventModel.eventJson)

    /**
     * Converts a list of EventModels into their corresponding Event objects
     * @param models The list of EventModels to be converted
     * @return A list of Event objects
     */
    fun modelsToEvents(models: List<EventModel>): List<Event> {
        // Models whose JSON cannot be parsed are skipped, so the result may be shorter than the
        // input; the order of the rest is kept.
        val events = mutableListOf<Event>()
        models.forEach { model -> modelToEvent(model)?.let { event -> events += event } }
        return events
    }

    /**
     * Converts a LoggingMetaInfoRequest to Json String
     * @param payload The LoggingMetaInfoRequest to be converted
     * @return The Json String representation of a LoggingMetaInfoRequest
     */
    fun payloadToJson(payload: LoggingMetaInfoRequest): String = payloadAdapter.toJson(payload)
}

/**
 * A passed-in Moshi takes precedence; otherwise one is resolved from the container, and resolution
 * fails if none is registered.
 */
internal fun arityLoggingConverterModule(
    moshi: Moshi? = null
) = module {

    // A single converter is shared, so its lazily created adapters are built only once.
    single {
        LoggingConverter(
            moshi ?: get()
        )
    } bind LoggingConverter::class
}
