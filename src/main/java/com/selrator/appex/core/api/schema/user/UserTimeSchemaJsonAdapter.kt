/*
 * Converts UserTimeSchema to and from a JSON object of three integer members. One Int adapter from
 * MoshiAdapters decodes and encodes all three values. fromJson collects the values into nullable
 * locals in any input order and constructs the schema only after endObject. toJson writes
 * earliest, median and latest in that fixed order. Neither direction checks any ordering between
 * the three numbers.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
public class UserTimeSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserTimeSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("earliest", "median",
            "latest")

    private val intAdapter: JsonAdapter<kotlin.Int> =
        MoshiAdapters.createAdapter(
            moshi,
            kotlin.Int::class.java,
            "earliest",
            "adapter(...)"
        )

    /**
     * 36 is 21 characters for the prefix, 14 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("UserTimeSchema").append(')')
    }

    override fun fromJson(reader: JsonReader): UserTimeSchema {
        // The locals stay nullable so that an absent member can be told apart from a real 0. A
        // value of 0 is kept and passes the later missing-property check.
        var earliest: Int? = null
        var median: Int? = null
        var latest: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    earliest = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "earliest", "earliest", reader)
                }
                1 -> {
                    median = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("median",
                            "median", reader)
                }
                2 -> {
                    latest = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latest",
                            "latest", reader)
                }
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserTimeSchema(
            earliest = earliest ?: throw Util.missingProperty("earliest", "earliest",
            reader),
            median = median ?: throw Util.missingProperty("median", "median", reader),
            latest = latest ?: throw Util.missingProperty("latest", "latest", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserTimeSchema?) {
        // Only non-null values are written. Nulls need a nullSafe() wrapper around this adapter,
        // otherwise this throws before anything is output.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("earliest")
        intAdapter.toJson(writer, value.earliest)
        writer.name("median")
        intAdapter.toJson(writer, value.median)
        writer.name("latest")
        intAdapter.toJson(writer, value.latest)
        writer.endObject()
    }
}
