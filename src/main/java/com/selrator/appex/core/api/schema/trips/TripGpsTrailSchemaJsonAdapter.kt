/*
 * Converts TripGpsTrailSchema to and from a JSON object with four keys, all of them required.
 * fromJson reads keys in any order and matches each one against a fixed name table. It passes each
 * value to a shared Moshi adapter and builds the object only after the closing brace. toJson
 * writes the four keys in a fixed order through the same adapters. The adapters are fetched once
 * from the Moshi instance given to the constructor.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.io.IOException

class TripGpsTrailSchemaJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TripGpsTrailSchema>() {
    /**
     * Each name's position is the index that selectName returns, so "speed" yields 2. Reordering
     * this list means renumbering the when branches.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("accuracy", "location", "speed", "time")
    /**
     * One adapter serves both accuracy and speed. The last argument names the property in Moshi's
     * lookup error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "accuracy")
    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> =
            moshi.adapter(TripLocationSchema::class.java, emptySet(), "location")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "time")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TripGpsTrailSchema {
        // Each local stays null until its key is read, which is how an absent key is detected
        // after the loop.
        var accuracy: Int? = null
        var location: TripLocationSchema? = null
        var speed: Int? = null
        var time: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. A null result from any adapter is
            // rejected at once, with the property's JSON path.
            when (reader.selectName(options)) {
                0 -> accuracy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accuracy",
                        "accuracy", reader)
                1 -> location = tripLocationSchemaAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("location", "location", reader)
                2 -> speed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed",
                        "speed", reader)
                3 -> time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time",
                        "time", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TripGpsTrailSchema(
                accuracy = accuracy ?: throw Util.missingProperty("accuracy", "accuracy", reader),
                location = location ?: throw Util.missingProperty("location", "location", reader),
                speed = speed ?: throw Util.missingProperty("speed", "speed", reader),
                time = time ?: throw Util.missingProperty("time", "time", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: TripGpsTrailSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accuracy")
        intAdapter.toJson(writer, value.accuracy)
        writer.name("location")
        tripLocationSchemaAdapter.toJson(writer, value.location)
        writer.name("speed")
        intAdapter.toJson(writer, value.speed)
        writer.name("time")
        stringAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact length: 21 characters for the prefix, 18 for the type name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(capacity =
            40) {
        append("GeneratedJsonAdapter(").append("TripGpsTrailSchema").append(')')
    }
}
