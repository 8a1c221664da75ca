/*
 * Converts MobilityScoreEventSchema between JSON and objects via Moshi. fromJson matches keys
 * through the options table, reads id with the int delegate and type with the string delegate,
 * then requires both after the object closes. toJson writes id then type.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
internal class MobilityScoreEventSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreEventSchema>() {
    /**
     * Index order here must match the when branches: 0 is id, 1 is type.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "type",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "id",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "type",
        )

    override fun toString(): String =
        buildString(46) {
            // 46 = 21 for the prefix + 24 for the class name + 1 for the parenthesis.
            append("GeneratedJsonAdapter(").append("MobilityScoreEventSchema")
                .append(')')
        }

    /**
     * Locals stay null until their key is seen; a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): MobilityScoreEventSchema {
        var id: Int? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null id or type is an error, not an absent value.
                    id =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                }

                1 -> {
                    type =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader,
                        )
                }

                -1 -> {
                    // Unrecognized keys are skipped together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"id":3} fails here with missingProperty for type, while {"type":"x","id":3}
        // succeeds regardless of key order.
        return MobilityScoreEventSchema(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreEventSchema?,
    ) {
        // Null values are refused; use nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
