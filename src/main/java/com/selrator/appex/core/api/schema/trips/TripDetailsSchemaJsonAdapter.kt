/*
 * Converts TripDetailsSchema to and from a JSON object with status and data keys. Each nested
 * value goes to the adapter for its type, obtained from Moshi when this adapter is built. Both
 * keys are required on read, and any other key is skipped with its value. The constructor runs
 * only after the whole object has been consumed, so nothing is built from a partial read.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripDetailsSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripDetailsSchema>() {

    /**
     * Positions 0 and 1 in this list are the branch numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val tripsStatusSchemaAdapter: JsonAdapter<TripsStatusSchema> = MoshiAdapters.createAdapter(
        moshi,
        TripsStatusSchema::class.java,
        "status",
        "adapter(...)"
    )

    private val tripDetailsDataSchemaAdapter: JsonAdapter<TripDetailsDataSchema> = MoshiAdapters.createAdapter(
        moshi,
        TripDetailsDataSchema::class.java,
        "data",
        "adapter(...)"
    )

    /**
     * If a key appears twice, its last value is kept. A JSON null for either key fails at once,
     * while a missing key fails only after endObject.
     */
    override fun fromJson(reader: JsonReader): TripDetailsSchema = reader.run {
        var status: TripsStatusSchema? = null
        var data: TripDetailsDataSchema? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    status = tripsStatusSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                }
                1 -> {
                    data = tripDetailsDataSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("data_", "data", reader)
                }
                -1 -> {
                    // An unrecognized key and its entire value, nested or not, are discarded.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // status is checked before data, so when both keys are absent the error reports status.
        TripDetailsSchema(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Writes status before data, and both are always present in the output.
     */
    override fun toJson(writer: JsonWriter, value: TripDetailsSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        value.run {
            writer.beginObject()
            writer.name("status")
            tripsStatusSchemaAdapter.toJson(writer, status)
            writer.name("data")
            tripDetailsDataSchemaAdapter.toJson(writer, data)
            writer.endObject()
        }
    }

    override fun toString(): String = StringBuilderUtil.buildString(
        39,
        "GeneratedJsonAdapter(TripDetailsSchema)",
        "toString(...)"
    )
}
