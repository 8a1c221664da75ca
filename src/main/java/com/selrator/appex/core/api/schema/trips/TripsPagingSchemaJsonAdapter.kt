/*
 * Converts TripsPagingSchema to and from a JSON object whose one required key, "count", is an
 * integer. Reading decodes that key, skips all others, and fails if count is absent or null.
 * Writing emits the single key.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripsPagingSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripsPagingSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

    override fun toString(): String = "GeneratedJsonAdapter(TripsPagingSchema)"

    override fun fromJson(reader: JsonReader): TripsPagingSchema {
        var count: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The Int adapter fails on values that are not whole numbers within Int range,
                // such as 1.5.
                0 -> count = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("count", "count", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return TripsPagingSchema(
            count = count ?: throw Util.missingProperty("count", "count", reader)
        )
    }

    override fun toJson(writer: JsonWriter, schema: TripsPagingSchema?) {
        schema ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, schema.count)
        writer.endObject()
    }
}
