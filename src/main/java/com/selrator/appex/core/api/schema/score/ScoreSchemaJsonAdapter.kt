/*
 * Decodes and encodes the data envelope around ScoreDataSchema and hands the inner object to that
 * type's adapter. Unlike the inner fields, data is required: fromJson fails both when the key is
 * absent and when its value is null.
 */
package com.selrator.appex.core.api.schema.score

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
class ScoreSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<ScoreSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Inner adapter for ScoreDataSchema; all nested reading and writing go through it.
     */
    private val scoreDataSchemaAdapter: JsonAdapter<ScoreDataSchema> = MoshiAdapters.createAdapter(moshi, ScoreDataSchema::class.java, "data", "adapter(...)")

    override fun fromJson(reader: JsonReader): ScoreSchema {
        var data: ScoreDataSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = scoreDataSchemaAdapter.fromJson(reader)
                    // An explicit {"data": null} fails here at once with a JsonDataException that
                    // names data and the reader path.
                    if (data == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached when no data key appeared at all, for example with the empty object {}.
        return ScoreSchema(data ?: throw Util.missingProperty("data_", "data", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ScoreSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        scoreDataSchemaAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * 33 matches the length of the label string.
     */
    override fun toString(): String = StringBuilderUtil.buildString(33, "GeneratedJsonAdapter(ScoreSchema)", "toString(...)")
}
