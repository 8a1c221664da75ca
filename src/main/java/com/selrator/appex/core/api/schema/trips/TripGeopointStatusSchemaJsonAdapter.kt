/*
 * Converts the status block to and from JSON with four optional keys: code, version, requestId and
 * errors. Three nested adapters do the work. A boxed-int adapter handles code, one string adapter
 * is shared by version and requestId, and a list adapter reads each entry through the status error
 * adapter. fromJson keeps every value nullable and never checks for presence, so an empty object
 * {} produces a status with all four fields null.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
class TripGeopointStatusSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointStatusSchema>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "version", "requestId", "errors")

    /**
     * javaObjectType asks for java.lang.Integer rather than primitive int, which matches the
     * nullable Int? field.
     */
    private val nullableIntAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "code")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "version")

    /**
     * The parameterized List type lets Moshi choose a collection adapter for the error entries
     * instead of a plain class adapter.
     */
    private val nullableListOfTripGeopointStatusErrorSchemaAdapter:
        JsonAdapter<List<TripGeopointStatusErrorSchema>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TripGeopointStatusErrorSchema::class.java
            ),
            emptySet(),
            "errors"
        )

    override fun fromJson(reader: JsonReader): TripGeopointStatusSchema {
        var code: Int? = null
        var version: String? = null
        var requestId: String? = null
        var errors: List<TripGeopointStatusErrorSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The indices follow the order given to Options.of: code 0, version 1, requestId 2,
            // errors 3, and -1 for unknown keys.
            when (reader.selectName(options)) {
                0 -> code = nullableIntAdapter.fromJson(
                    reader
                )
                1 -> version = nullableStringAdapter.fromJson(
                    reader
                )
                2 -> requestId = nullableStringAdapter.fromJson(
                    reader
                )
                3 -> errors = nullableListOfTripGeopointStatusErrorSchemaAdapter.fromJson(
                    reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TripGeopointStatusSchema(
            code = code,
            version = version,
            requestId = requestId,
            errors = errors
        )
    }

    /**
     * Keys are written in a fixed order (code, version, requestId, errors), whatever order they
     * were read in.
     */
    override fun toJson(writer: JsonWriter, value_: TripGeopointStatusSchema?) {
        if (null == value_) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.name("requestId")
        nullableStringAdapter.toJson(writer, value_.requestId)
        writer.name("errors")
        nullableListOfTripGeopointStatusErrorSchemaAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    override fun toString(): String {
        // 46 = 21 for "GeneratedJsonAdapter(" + 24 for the class name + 1 for ')'.
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("TripGeopointStatusSchema")
            append(')')
        }
    }
}
