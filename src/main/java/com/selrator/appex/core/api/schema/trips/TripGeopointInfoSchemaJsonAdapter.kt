/*
 * Converts TripGeopointInfoSchema to and from a JSON object with one key, gpsTrails. The key's
 * array value is handled by a list adapter built from the trail sample type. A missing key yields
 * a null list. toJson always writes the key with whatever list the value holds.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
class TripGeopointInfoSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointInfoSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gpsTrails")

    /**
     * Types.newParameterizedType builds List<TripGeopointGpsTrailSchema>, so Moshi picks a
     * collection adapter that reads each element through the trail sample adapter.
     */
    private val nullableListOfTripGeopointGpsTrailSchemaAdapter:
        JsonAdapter<List<TripGeopointGpsTrailSchema>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TripGeopointGpsTrailSchema::class.java
            ),
            emptySet(),
            "gpsTrails"
        )

    override fun fromJson(reader: JsonReader): TripGeopointInfoSchema {
        var gpsTrails: List<TripGeopointGpsTrailSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Nothing checks for null here, so whatever the list adapter returns is stored,
                // null included. An error from any one element, such as a missing required trail
                // key, surfaces from this call and aborts the whole object.
                0 -> gpsTrails = nullableListOfTripGeopointGpsTrailSchemaAdapter.fromJson(
                    reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TripGeopointInfoSchema(
            gpsTrails = gpsTrails
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripGeopointInfoSchema?) {
        if (null == value_) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gpsTrails")
        nullableListOfTripGeopointGpsTrailSchemaAdapter.toJson(writer, value_.gpsTrails)
        writer.endObject()
    }

    override fun toString(): String {
        // 44 = 21 for "GeneratedJsonAdapter(" + 22 for the class name + 1 for ')'.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("TripGeopointInfoSchema")
            append(')')
        }
    }
}
