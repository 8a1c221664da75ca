/*
 * Converts TripGeopointDataSchema to and from a JSON object with one key, tripGeopointInfo, and
 * hands that key's value to a nested adapter for TripGeopointInfoSchema. fromJson reads keys in
 * any order and builds the result only after endObject. toJson always writes the key.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
class TripGeopointDataSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointDataSchema>() {
    /**
     * selectName returns 0 for "tripGeopointInfo" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tripGeopointInfo")

    private val nullableTripGeopointInfoSchemaAdapter: JsonAdapter<TripGeopointInfoSchema> =
        moshi.adapter(
            TripGeopointInfoSchema::class.java,
            emptySet(),
            "tripGeopointInfo"
        )

    /**
     * A missing key leaves tripGeopointInfo null. If the key repeats, the last value wins, because
     * each match reassigns the local.
     */
    override fun fromJson(reader: JsonReader): TripGeopointDataSchema {
        var tripGeopointInfo: TripGeopointInfoSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tripGeopointInfo = nullableTripGeopointInfoSchemaAdapter.fromJson(
                    reader
                )

                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped before the next hasNext/selectName can read the
                    // following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TripGeopointDataSchema(
            tripGeopointInfo = tripGeopointInfo
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripGeopointDataSchema?) {
        if (null == value_) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tripGeopointInfo")
        nullableTripGeopointInfoSchemaAdapter.toJson(writer, value_.tripGeopointInfo)
        writer.endObject()
    }

    override fun toString(): String {
        // 44 is the exact output length: 21 characters of "GeneratedJsonAdapter(", 22 of the class
        // name and 1 for ')'.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("TripGeopointDataSchema")
            append(')')
        }
    }
}
