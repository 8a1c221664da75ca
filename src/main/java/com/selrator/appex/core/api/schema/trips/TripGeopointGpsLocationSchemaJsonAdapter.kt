/*
 * Reads and writes a latitude/longitude pair as a JSON object in which both numbers are required.
 * One double adapter serves both keys. fromJson gathers the values into nullable locals in any key
 * order and builds TripGeopointGpsLocationSchema only once the object ends. toJson writes latitude
 * before longitude.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
class TripGeopointGpsLocationSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointGpsLocationSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    /**
     * The "latitude" name only labels this lookup; the same adapter is reused for longitude.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "latitude")

    override fun fromJson(reader: JsonReader): TripGeopointGpsLocationSchema {
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once with the error that Util.unexpectedNull
                // builds, naming the key, instead of being treated as absent.
                0 -> latitude = doubleAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("latitude", "latitude", reader)

                1 -> longitude = doubleAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("longitude", "longitude", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was never seen leaves its local null, which Util.missingProperty turns into
        // an error here. For example, {"latitude":1.5} fails on longitude. Unknown keys are
        // skipped and don't count.
        return TripGeopointGpsLocationSchema(
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude
                ?: throw Util.missingProperty("longitude", "longitude", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripGeopointGpsLocationSchema?) {
        if (null == value_) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }

    override fun toString(): String {
        // 51 = 21 for "GeneratedJsonAdapter(" + 29 for the class name + 1 for ')'.
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("TripGeopointGpsLocationSchema")
            append(')')
        }
    }
}
