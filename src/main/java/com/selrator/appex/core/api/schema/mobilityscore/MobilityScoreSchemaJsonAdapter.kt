/*
 * Converts MobilityScoreSchema, one trip's entry, to and from JSON using Moshi. fromJson reads the
 * five keys in any order. orgId, tripId and tripStart go through one shared string delegate, and
 * score goes through the int delegate. events goes through a list delegate that hands each element
 * to the adapter Moshi finds for MobilityScoreEventSchema. All five are required, so the object is
 * built only after endObject; toJson writes them back in declaration order.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
internal class MobilityScoreSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreSchema>() {
    /**
     * Positions 0 to 4 here are the branch numbers in fromJson; adding a key means adding a branch
     * with the same index.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "orgId",
            "tripId",
            "tripStart",
            "score",
            "events",
        )

    /**
     * Shared by all three string fields; the field name given is only the first one.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "orgId",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "score",
        )

    /**
     * The parameterized List type lets Moshi build a list adapter decoding each element as an
     * event object; one bad event fails the whole entry.
     */
    private val listOfMobilityScoreEventSchemaAdapter: JsonAdapter<List<MobilityScoreEventSchema>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, MobilityScoreEventSchema::class.java),
            emptySet(),
            "events",
        )

    /**
     * 41 = 21 for the prefix + 19 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("MobilityScoreSchema").append(')')
        }

    /**
     * Null locals mark unseen keys; repeated keys keep the last value.
     */
    override fun fromJson(reader: JsonReader): MobilityScoreSchema {
        var orgId: String? = null
        var tripId: String? = null
        var tripStart: String? = null
        var score: Int? = null
        var events: List<MobilityScoreEventSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null for any of the five fields throws via unexpectedNull instead of
                    // counting as missing.
                    orgId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "orgId",
                            "orgId",
                            reader,
                        )
                }

                1 -> {
                    tripId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "tripId",
                            "tripId",
                            reader,
                        )
                }

                // tripStart is kept as the raw string; no date parsing or format check happens
                // here.
                2 -> {
                    tripStart =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "tripStart",
                            "tripStart",
                            reader,
                        )
                }

                // score is read as an int with no range check; any value the int delegate accepts
                // is stored.
                3 -> {
                    score =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "score",
                            "score",
                            reader,
                        )
                }

                // An empty array is accepted and gives an empty list; only null or absence fails.
                4 -> {
                    events =
                        listOfMobilityScoreEventSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "events",
                            "events",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown keys are skipped with their whole value, nested structures included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in the written argument order, so with several keys missing the earliest is
        // reported; e.g. missing tripId and score reports tripId.
        return MobilityScoreSchema(
            orgId = orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
            tripId = tripId ?: throw Util.missingProperty("tripId", "tripId", reader),
            tripStart = tripStart ?: throw Util.missingProperty("tripStart", "tripStart", reader),
            score = score ?: throw Util.missingProperty("score", "score", reader),
            events = events ?: throw Util.missingProperty("events", "events", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreSchema?,
    ) {
        // Null values are refused; use nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is fixed and independent of input key order; tripStart is written back
        // exactly as stored.
        writer.beginObject()
        writer.name("orgId")
        stringAdapter.toJson(writer, value_.orgId)
        writer.name("tripId")
        stringAdapter.toJson(writer, value_.tripId)
        writer.name("tripStart")
        stringAdapter.toJson(writer, value_.tripStart)
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        writer.name("events")
        listOfMobilityScoreEventSchemaAdapter.toJson(writer, value_.events)
        writer.endObject()
    }
}
