package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import pk.j_2
import pk.l_2
import qk.c_2

/**
 * GeneratedJsonAdapter for [TripsStatusSchema]
 */
class TripsStatusSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TripsStatusSchema>() {

    /**
     * Moshi options for JSON.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "version", "requestId", "errors")

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [Int].
     */
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.adapter(moshi, Int::class.javaPrimitiveType, "code", "adapter(...)")

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [String].
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.adapter(moshi, String::class.java, "version", "adapter(...)")

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [List] (with parameters of type: [TripsErrorSchema]).
     */
    private val listOfTripsErrorSchemaAdapter: JsonAdapter<List<TripsErrorSchema>> =
        moshi.adapter(
            l_2.j(
                List::class.java,
                TripsErrorSchema::class.java,
            ),
            emptySet(),
            "errors",
        )

    /**
     * Convert the contents of [jsonReader] into a [TripsStatusSchema].
     *
     * @param jsonReader JsonReader
     * @return TripsStatusSchema instance with [jsonReader]
     */
    override fun fromJson(jsonReader: JsonReader): TripsStatusSchema {
        // Each of the four properties is required. Each stays null until its key is read, and
        // absence is checked only after the loop, so keys may arrive in any order.
        var code: Int? = null
        var version: String? = null
        var requestId: String? = null
        var list: List<TripsErrorSchema>? = null
        jsonReader.h()
        while (jsonReader.l()) {
            // The index is the key's position in options, so the names there must stay in step
            // with these branches. A repeated key overwrites the earlier value.
            when (jsonReader.C(options)) {
                // An explicit JSON null for code throws here at once rather than leaving code
                // null, so it is reported apart from a missing key.
                0 -> code = intAdapter.fromJson(jsonReader) ?: throw c_2.v(
                    "code",
                    "code", jsonReader,
                )

                1 -> version = stringAdapter.fromJson(jsonReader) ?: throw c_2.v(
                    "version",
                    "version", jsonReader,
                )

                2 -> requestId = stringAdapter.fromJson(jsonReader) ?: throw c_2.v(
                    "requestId",
                    "requestId", jsonReader,
                )

                3 -> list = listOfTripsErrorSchemaAdapter.fromJson(jsonReader) ?: throw c_2.v(
                    "errors",
                    "errors", jsonReader,
                )

                -1 -> {
                    // Keys not listed in options give -1 and are dropped without storing anything.
                    jsonReader.H()
                    jsonReader.I()
                }
            }
        }
        jsonReader.j()
        // Any property still null here never appeared in the JSON, so it throws.
        return TripsStatusSchema(
            code = code ?: throw c_2.n("code", "code", jsonReader),
            version = version ?: throw c_2.n("version", "version", jsonReader),
            requestId = requestId ?: throw c_2.n(
                "requestId",
                "requestId", jsonReader,
            ),
            errors = list ?: throw c_2.n("errors", "errors", jsonReader),
        )
    }

    /**
     * Convert [value] into a JSON using [jsonWriter].
     *
     * @param jsonWriter JsonWriter
     * @param value TripsStatusSchema
     */
    override fun toJson(jsonWriter: j_2, value: TripsStatusSchema?) {
        if (value == null) {
            // A null value is refused rather than written; callers that need null must wrap the
            // adapter as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are always written, in this fixed order.
        jsonWriter.h()
        jsonWriter.o("code")
        intAdapter.toJson(jsonWriter, value.code)
        jsonWriter.o("version")
        stringAdapter.toJson(jsonWriter, value.version)
        jsonWriter.o("requestId")
        stringAdapter.toJson(jsonWriter, value.requestId)
        jsonWriter.o("errors")
        listOfTripsErrorSchemaAdapter.toJson(jsonWriter, value.errors)
        jsonWriter.k()
    }

    /**
     * @return [String]: The string representation of this adapter.
     */
    override fun toString(): String =
        StringBuilderUtil.build(39, "GeneratedJsonAdapter(TripsStatusSchema)", "toString(...)")
}
