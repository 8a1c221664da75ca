/*
 * Converts MobilityScoreDataSchema to and from JSON with Moshi's streaming reader and writer.
 * fromJson walks the object once. It matches each key against the options table and routes the
 * value to the int or list delegate. It builds the object only after endObject, so required fields
 * are checked at the end. toJson writes both fields in a fixed order through the same delegates.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
internal class MobilityScoreDataSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreDataSchema>() {
    /**
     * Key table for selectName: the position of each name here is the index matched in fromJson's
     * when, so reordering it would swap fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "averageScore",
            "scores",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "averageScore",
        )

    /**
     * Built from a parameterized List<MobilityScoreSchema> type so Moshi supplies a list adapter
     * whose elements are each decoded by the adapter it finds for MobilityScoreSchema; one bad
     * entry fails the whole body.
     */
    private val listOfMobilityScoreSchemaAdapter: JsonAdapter<List<MobilityScoreSchema>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, MobilityScoreSchema::class.java),
            emptySet(),
            "scores",
        )

    /**
     * Capacity 45 is the exact length: 21 for the prefix, 23 for the class name, 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("MobilityScoreDataSchema").append(')')
        }

    /**
     * Locals start as null to mean not seen yet; keys may arrive in any order, and a repeated key
     * simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): MobilityScoreDataSchema {
        var averageScore: Int? = null
        var scores: List<MobilityScoreSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null result for a required field fails here with a JsonDataException
                    // naming the field and reader path, rather than being treated as absent.
                    averageScore =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "averageScore",
                            "averageScore",
                            reader,
                        )
                }

                1 -> {
                    scores =
                        listOfMobilityScoreSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "scores",
                            "scores",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown keys are dropped: skipName consumes the name and skipValue the whole
                    // value, nested objects or arrays included, so extra fields don't break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are only detected here, after the whole object is consumed; e.g.
        // {"scores":[]} fails on averageScore, while {"averageScore":70,"scores":[]} yields an
        // empty list.
        return MobilityScoreDataSchema(
            averageScore = averageScore ?: throw Util.missingProperty(
                "averageScore",
                "averageScore",
                reader,
            ),
            scores = scores ?: throw Util.missingProperty("scores", "scores", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreDataSchema?,
    ) {
        // The parameter is nullable only because of the JsonAdapter signature; a null value is
        // refused, and callers must wrap with nullSafe() to emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is always averageScore then scores, whatever key order was read in.
        writer.beginObject()
        writer.name("averageScore")
        intAdapter.toJson(writer, value_.averageScore)
        writer.name("scores")
        listOfMobilityScoreSchemaAdapter.toJson(writer, value_.scores)
        writer.endObject()
    }
}
