/*
 * Maps the top-level geopoint object, with keys status and geopointData, to and from
 * TripGeopointSchema. Each key goes to its own nested adapter. Through those adapters the code
 * reaches the status errors and, via the data and info levels, the GPS trail samples and their
 * locations. Both fields are optional: a missing key leaves null, and unknown keys are skipped.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
class TripGeopointSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointSchema>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "geopointData")

    /**
     * Both nested adapters are fetched from moshi once, in the constructor, and reused for every
     * read and write.
     */
    private val nullableTripGeopointStatusSchemaAdapter:
        JsonAdapter<TripGeopointStatusSchema> =
        moshi.adapter(
            TripGeopointStatusSchema::class.java,
            emptySet(),
            "status"
        )

    private val nullableTripGeopointDataSchemaAdapter: JsonAdapter<TripGeopointDataSchema> =
        moshi.adapter(
            TripGeopointDataSchema::class.java,
            emptySet(),
            "geopointData"
        )

    /**
     * Keys may arrive in either order. With duplicate keys, the later value replaces the earlier
     * one.
     */
    override fun fromJson(reader: JsonReader): TripGeopointSchema {
        var status: TripGeopointStatusSchema? = null
        var geopointData: TripGeopointDataSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = nullableTripGeopointStatusSchemaAdapter.fromJson(
                    reader
                )
                1 -> geopointData = nullableTripGeopointDataSchemaAdapter.fromJson(
                    reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TripGeopointSchema(
            status = status,
            geopointData = geopointData
        )
    }

    /**
     * Both names are always passed to the writer, status first. Null fields are handed to the
     * nested adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: TripGeopointSchema?) {
        if (null == value_) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableTripGeopointStatusSchemaAdapter.toJson(writer, value_.status)
        writer.name("geopointData")
        nullableTripGeopointDataSchemaAdapter.toJson(writer, value_.geopointData)
        writer.endObject()
    }

    override fun toString(): String {
        // 40 = 21 for "GeneratedJsonAdapter(" + 18 for the class name + 1 for ')'.
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("TripGeopointSchema")
            append(')')
        }
    }
}
