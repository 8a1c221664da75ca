/*
 * Reads and writes TripDetailsDataSchema as a JSON object with the single key tripInfo. The nested
 * value goes to a TripInfoSchema adapter fetched from Moshi at construction. Reading rejects a
 * null tripInfo and a missing one and skips any other key; writing emits the key every time.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripDetailsDataSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripDetailsDataSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tripInfo")

    private val tripInfoSchemaAdapter: JsonAdapter<TripInfoSchema> =
        MoshiAdapters.createAdapter(
            moshi,
            TripInfoSchema::class.java,
            "tripInfo",
            "adapter(...)"
        )

    /**
     * No bitmask or reflection is needed, because the only parameter has no default. The plain
     * constructor runs once the closing brace has been consumed.
     */
    override fun fromJson(reader: JsonReader): TripDetailsDataSchema = reader.run {
        var tripInfo: TripInfoSchema? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // If tripInfo repeats, the later value overwrites the earlier one.
                    tripInfo = tripInfoSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tripInfo", "tripInfo", reader)
                }
                -1 -> {
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // A tripInfo key that never appeared is reported here, after the whole object has been
        // read.
        TripDetailsDataSchema(
            tripInfo = tripInfo ?: throw Util.missingProperty(
                "tripInfo",
                "tripInfo",
                reader
            )
        )
    }

    /**
     * A null value throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: TripDetailsDataSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        value.run {
            writer.beginObject()
            writer.name("tripInfo")
            tripInfoSchemaAdapter.toJson(writer, tripInfo)
            writer.endObject()
        }
    }

    override fun toString(): String = StringBuilderUtil.buildString(
        43,
        "GeneratedJsonAdapter(TripDetailsDataSchema)",
        "toString(...)"
    )
}
