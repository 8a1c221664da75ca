/*
 * Converts TripGeopointStatusErrorSchema to and from a JSON object with the optional string keys
 * code and message. One nullable string adapter serves both keys. fromJson accepts the keys in any
 * order and skips any others. toJson writes code, then message.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
class TripGeopointStatusErrorSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointStatusErrorSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    /**
     * The "code" name only labels the lookup; message is read and written through the same
     * instance.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): TripGeopointStatusErrorSchema {
        var code: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Neither branch rejects null, so an explicit null and a missing key both leave
                // the field null.
                0 -> code = nullableStringAdapter.fromJson(
                    reader
                )

                1 -> message = nullableStringAdapter.fromJson(
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both values come straight from the locals, so {"message":"x"} yields code null and
        // message "x".
        return TripGeopointStatusErrorSchema(
            code = code,
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripGeopointStatusErrorSchema?) {
        if (null == value_) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("TripGeopointStatusErrorSchema")
            append(')')
        }
    }
}
