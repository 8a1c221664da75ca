/*
 * Decodes and encodes the top-level MobilityScoreResponseSchema with Moshi. It delegates the
 * nested data and error objects to the adapters Moshi resolves for those classes. Only status is
 * required: fromJson checks it after the object closes, while data and error keep whatever was
 * read or stay null. Nothing here ties status to the presence of data or error, so both, one or
 * neither may come back.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
internal class MobilityScoreResponseSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreResponseSchema>() {
    /**
     * Indices 0, 1 and 2 map to status, data and error in fromJson's when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "status",
            "data",
            "error",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "status",
        )

    /**
     * Declared nullable so that a null read for data is stored as null instead of failing.
     */
    private val nullableMobilityScoreDataSchemaAdapter: JsonAdapter<MobilityScoreDataSchema?> =
        moshi.adapter(
            MobilityScoreDataSchema::class.java,
            emptySet(),
            "data",
        )

    private val nullableMobilityScoreErrorSchemaAdapter: JsonAdapter<MobilityScoreErrorSchema?> =
        moshi.adapter(
            MobilityScoreErrorSchema::class.java,
            emptySet(),
            "error",
        )

    /**
     * 49 = 21 for the prefix + 27 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(49) {
            append("GeneratedJsonAdapter(").append("MobilityScoreResponseSchema")
                .append(')')
        }

    override fun fromJson(reader: JsonReader): MobilityScoreResponseSchema {
        var status: Int? = null
        var data: MobilityScoreDataSchema? = null
        var error: MobilityScoreErrorSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // status is the only field whose null is rejected.
                    status =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "status",
                            "status",
                            reader,
                        )
                }

                // No null check: an explicit null and a missing key both leave data null, so
                // callers can't tell them apart.
                1 -> data = nullableMobilityScoreDataSchemaAdapter.fromJson(reader)
                // Same for error; a present error object is still parsed fully, and its own
                // adapter enforces code and message.
                2 -> error = nullableMobilityScoreErrorSchemaAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only status can fail here; e.g. {"data":null} throws missingProperty for status, while
        // {"status":200} yields null data and error.
        return MobilityScoreResponseSchema(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data = data,
            error = error,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreResponseSchema?,
    ) {
        // Null values are refused; wrap with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("data")
        // A null data or error goes through the nullable delegates; whether the name and null
        // appear in the output depends on the writer's serializeNulls setting.
        nullableMobilityScoreDataSchemaAdapter.toJson(writer, value_.data)
        writer.name("error")
        nullableMobilityScoreErrorSchemaAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
