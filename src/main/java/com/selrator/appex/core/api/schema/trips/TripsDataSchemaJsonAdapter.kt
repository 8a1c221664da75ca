/*
 * Converts TripsDataSchema to and from a JSON object with the optional keys "since", "until" and
 * "trips". Reading matches each key against the options table and skips anything else. The two
 * strings go through one shared nullable string adapter, and the trips array goes through a list
 * adapter. An absent key and a null key both leave their property null. Writing emits all three
 * keys in a fixed order.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TripsDataSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripsDataSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("since", "until", "trips")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "since")
    /**
     * The parameterized List type makes Moshi build a list adapter that reads a JSON array and
     * passes each element to the adapter registered for TripDataSchema.
     */
    private val nullableListOfTripDataSchemaAdapter: JsonAdapter<List<TripDataSchema>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TripDataSchema::class.java),
        emptySet(),
        "trips"
    )

    override fun toString(): String = "GeneratedJsonAdapter(TripsDataSchema)"

    override fun fromJson(reader: JsonReader): TripsDataSchema {
        var since: String? = null
        var until: String? = null
        var trips: List<TripDataSchema>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> since = nullableStringAdapter.fromJson(reader)
                1 -> until = nullableStringAdapter.fromJson(reader)
                // A JSON null yields a null list, while [] yields an empty list, so callers can
                // tell the two apart.
                2 -> trips = nullableListOfTripDataSchemaAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return TripsDataSchema(
            since = since,
            until = until,
            trips = trips
        )
    }

    override fun toJson(writer: JsonWriter, schema: TripsDataSchema?) {
        schema ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("since")
        nullableStringAdapter.toJson(writer, schema.since)
        writer.name("until")
        nullableStringAdapter.toJson(writer, schema.until)
        writer.name("trips")
        nullableListOfTripDataSchemaAdapter.toJson(writer, schema.trips)
        writer.endObject()
    }
}
