package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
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
        MoshiAdapters.createAdapter(moshi, Int::class.javaPrimitiveType, "code", "adapter(...)")

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [String].
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(moshi, String::class.java, "version", "adapter(...)")

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [List] (with parameters of type: [TripsErrorSchema]).
     */
    private val listOfTripsErrorSchemaAdapter: JsonAdapter<List<TripsErrorSchema>> =
        moshi.adapter(
            Types.newParameterizedType(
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
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            // The index is the key's position in options, so the names there must stay in step
            // with these branches. A repeated key overwrites the earlier value.
            when (jsonReader.selectName(options)) {
                // An explicit JSON null for code throws here at once rather than leaving code
                // null, so it is reported apart from a missing key.
                0 -> code = intAdapter.fromJson(jsonReader) ?: throw Util.unexpectedNull(
                    "code",
                    "code", jsonReader,
                )

                1 -> version = stringAdapter.fromJson(jsonReader) ?: throw Util.unexpectedNull(
                    "version",
                    "version", jsonReader,
                )

                2 -> requestId = stringAdapter.fromJson(jsonReader) ?: throw Util.unexpectedNull(
                    "requestId",
                    "requestId", jsonReader,
                )

                3 -> list = listOfTripsErrorSchemaAdapter.fromJson(jsonReader) ?: throw Util.unexpectedNull(
                    "errors",
                    "errors", jsonReader,
                )

                -1 -> {
                    // Keys not listed in options give -1 and are dropped without storing anything.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        // Any property still null here never appeared in the JSON, so it throws.
        return TripsStatusSchema(
            code = code ?: throw Util.missingProperty("code", "code", jsonReader),
            version = version ?: throw Util.missingProperty("version", "version", jsonReader),
            requestId = requestId ?: throw Util.missingProperty(
                "requestId",
                "requestId", jsonReader,
            ),
            errors = list ?: throw Util.missingProperty("errors", "errors", jsonReader),
        )
    }

    /**
     * Convert [value] into a JSON using [jsonWriter].
     *
     * @param jsonWriter JsonWriter
     * @param value TripsStatusSchema
     */
    override fun toJson(jsonWriter: JsonWriter, value: TripsStatusSchema?) {
        if (value == null) {
            // A null value is refused rather than written; callers that need null must wrap the
            // adapter as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are always written, in this fixed order.
        jsonWriter.beginObject()
        jsonWriter.name("code")
        intAdapter.toJson(jsonWriter, value.code)
        jsonWriter.name("version")
        stringAdapter.toJson(jsonWriter, value.version)
        jsonWriter.name("requestId")
        stringAdapter.toJson(jsonWriter, value.requestId)
        jsonWriter.name("errors")
        listOfTripsErrorSchemaAdapter.toJson(jsonWriter, value.errors)
        jsonWriter.endObject()
    }

    /**
     * @return [String]: The string representation of this adapter.
     */
    override fun toString(): String =
        StringBuilderUtil.buildString(39, "GeneratedJsonAdapter(TripsStatusSchema)", "toString(...)")
}
