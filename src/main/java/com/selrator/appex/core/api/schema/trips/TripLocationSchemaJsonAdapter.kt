/*
 * Converts TripLocationSchema to and from a JSON object whose two numeric keys, "longitude" and
 * "latitude", are both required. Reading walks the object's keys once, matching each against the
 * options table and decoding values through one shared Double adapter, and it skips unknown keys.
 * After the object closes, a field that is still unset fails the read. Writing emits both keys in
 * a fixed order.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripLocationSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripLocationSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "longitude")

    override fun toString(): String = "GeneratedJsonAdapter(TripLocationSchema)"

    override fun fromJson(reader: JsonReader): TripLocationSchema {
        var longitude: Double? = null
        var latitude: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options: 0 for "longitude", 1 for "latitude",
            // or -1 for any other key. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null throws here. An absent key is caught later by
                // missingProperty.
                0 -> longitude = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                1 -> latitude = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                -1 -> {
                    // On -1 the name has not been consumed yet, so it must be skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return TripLocationSchema(
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader)
        )
    }

    override fun toJson(writer: JsonWriter, schema: TripLocationSchema?) {
        schema ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, schema.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, schema.latitude)
        writer.endObject()
    }
}
