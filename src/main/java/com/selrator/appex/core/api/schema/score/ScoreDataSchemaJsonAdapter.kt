/*
 * Converts ScoreDataSchema to and from JSON by hand. The constructor sets up one adapter for each
 * value type, and fields of the same type share it. fromJson walks the object's keys, matches each
 * one by index against the options table and keeps the last value seen for each key, then builds
 * the schema in one constructor call. toJson writes all thirteen keys in a fixed order. No field
 * is required, so a missing or null key never makes decoding fail.
 */
package com.selrator.appex.core.api.schema.score

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
class ScoreDataSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<ScoreDataSchema>() {
    /**
     * The position of each key here is the index that the when branches in fromJson test, so
     * adding or reordering a key means renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brakingScore", "distractedDrivingScore",
        "earliestActiveDatetime", "latestActiveDatetime", "observedDays", "score", "speedingScore",
        "timeCalculated", "timeOfDayScore", "totalMiles", "tripCount", "userId", "userStatus")

    /**
     * All seven Int? fields share this adapter, not only brakingScore.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = MoshiAdapters.createAdapter(moshi, Int::class.javaObjectType, "brakingScore", "adapter(...)")

    /**
     * All five String? fields share this adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.createAdapter(moshi, String::class.java, "earliestActiveDatetime", "adapter(...)")

    /**
     * Only totalMiles is read and written through the Double? adapter.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = MoshiAdapters.createAdapter(moshi, Double::class.javaObjectType, "totalMiles", "adapter(...)")

    /**
     * Every local starts as null and stays null for any key the input omits; for example,
     * {"score": 80, "extra": 1} sets score to 80 through index 5, skips extra, and returns a
     * schema whose other twelve fields are null.
     */
    override fun fromJson(reader: JsonReader): ScoreDataSchema {
        var brakingScore: Int? = null
        var distractedDrivingScore: Int? = null
        var earliestActiveDatetime: String? = null
        var latestActiveDatetime: String? = null
        var observedDays: Int? = null
        var score: Int? = null
        var speedingScore: Int? = null
        var timeCalculated: String? = null
        var timeOfDayScore: Int? = null
        var totalMiles: Double? = null
        var tripCount: Int? = null
        var userId: String? = null
        var userStatus: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for an unknown key; a
            // repeated key is read again and overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> brakingScore = nullableIntAdapter.fromJson(reader)
                1 -> distractedDrivingScore = nullableIntAdapter.fromJson(reader)
                2 -> earliestActiveDatetime = nullableStringAdapter.fromJson(reader)
                3 -> latestActiveDatetime = nullableStringAdapter.fromJson(reader)
                4 -> observedDays = nullableIntAdapter.fromJson(reader)
                5 -> score = nullableIntAdapter.fromJson(reader)
                6 -> speedingScore = nullableIntAdapter.fromJson(reader)
                7 -> timeCalculated = nullableStringAdapter.fromJson(reader)
                8 -> timeOfDayScore = nullableIntAdapter.fromJson(reader)
                9 -> totalMiles = nullableDoubleAdapter.fromJson(reader)
                10 -> tripCount = nullableIntAdapter.fromJson(reader)
                11 -> userId = nullableStringAdapter.fromJson(reader)
                12 -> userStatus = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // The reader must skip both the name and its value so that it stays aligned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ScoreDataSchema(brakingScore, distractedDrivingScore, earliestActiveDatetime,
            latestActiveDatetime, observedDays, score, speedingScore, timeCalculated, timeOfDayScore,
            totalMiles, tripCount, userId, userStatus)
    }

    /**
     * Writes every key in options order, null values included; Moshi's JsonWriter drops a name
     * followed by null unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value_: ScoreDataSchema?) {
        // A null root value is rejected here rather than written as JSON null; wrapping the
        // adapter with nullSafe handles that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brakingScore")
        nullableIntAdapter.toJson(writer, value_.brakingScore)
        writer.name("distractedDrivingScore")
        nullableIntAdapter.toJson(writer, value_.distractedDrivingScore)
        writer.name("earliestActiveDatetime")
        nullableStringAdapter.toJson(writer, value_.earliestActiveDatetime)
        writer.name("latestActiveDatetime")
        nullableStringAdapter.toJson(writer, value_.latestActiveDatetime)
        writer.name("observedDays")
        nullableIntAdapter.toJson(writer, value_.observedDays)
        writer.name("score")
        nullableIntAdapter.toJson(writer, value_.score)
        writer.name("speedingScore")
        nullableIntAdapter.toJson(writer, value_.speedingScore)
        writer.name("timeCalculated")
        nullableStringAdapter.toJson(writer, value_.timeCalculated)
        writer.name("timeOfDayScore")
        nullableIntAdapter.toJson(writer, value_.timeOfDayScore)
        writer.name("totalMiles")
        nullableDoubleAdapter.toJson(writer, value_.totalMiles)
        writer.name("tripCount")
        nullableIntAdapter.toJson(writer, value_.tripCount)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("userStatus")
        nullableStringAdapter.toJson(writer, value_.userStatus)
        writer.endObject()
    }

    /**
     * 37 is the character count of the label string passed alongside it.
     */
    override fun toString(): String = StringBuilderUtil.buildString(37, "GeneratedJsonAdapter(ScoreDataSchema)", "toString(...)")
}
