/*
 * Reads and writes MobilityScoreErrorSchema with Moshi's streaming API. Both keys use the same
 * string delegate. fromJson gathers values in any order, skips unknown keys, and builds the object
 * only once the closing brace is read. toJson emits code then message.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
internal class MobilityScoreErrorSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreErrorSchema>() {
    /**
     * Index 0 is code and 1 is message; the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "code",
            "message",
        )

    /**
     * One string delegate serves both fields; the field name passed is only the first one it was
     * created for.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "code",
        )

    /**
     * 46 = 21 for the prefix + 24 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("MobilityScoreErrorSchema").append(')')
        }

    override fun fromJson(reader: JsonReader): MobilityScoreErrorSchema {
        var code: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null code or message throws via unexpectedNull; an empty string is
                    // accepted as is.
                    code =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "code",
                            "code",
                            reader,
                        )
                }

                1 -> {
                    message =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "message",
                            "message",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown keys are consumed with their whole value and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys fail here: an object with only code throws missingProperty for message.
        return MobilityScoreErrorSchema(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreErrorSchema?,
    ) {
        // Null values are refused; wrap with nullSafe() to allow writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
