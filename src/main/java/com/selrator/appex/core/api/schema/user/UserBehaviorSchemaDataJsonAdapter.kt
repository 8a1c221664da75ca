package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
/**
 * GeneratedJsonAdapter for [UserBehaviorSchemaData]
 */
class UserBehaviorSchemaDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserBehaviorSchemaData>() {

    /**
     * Moshi options for JSON.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("commutes", "query")

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [List] (with parameters of type: [UserCommuteSchema]).
     */
    private val listOfUserCommuteSchemaAdapter: JsonAdapter<List<UserCommuteSchema>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UserCommuteSchema::class.java,
            ),
            emptySet(),
            "commutes",
        )

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [UserBehaviorRequestSchema].
     */
    private val userBehaviorRequestSchemaAdapter: JsonAdapter<UserBehaviorRequestSchema> =
        MoshiAdapters.createAdapter(moshi, UserBehaviorRequestSchema::class.java, "query", "adapter(...)")

    /**
     * Convert the contents of [jsonReader] into a [UserBehaviorSchemaData].
     *
     * @param jsonReader JsonReader
     * @return UserBehaviorSchemaData instance with [jsonReader]
     */
    override fun fromJson(jsonReader: JsonReader): UserBehaviorSchemaData {
        // Both properties are required. Absence is checked only after the loop, so the keys may
        // come in either order.
        var list: List<UserCommuteSchema>? = null
        var userBehaviorRequestSchema: UserBehaviorRequestSchema? = null
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                // An explicit null for commutes throws at once. An empty array passes, because
                // only null is rejected.
                0 -> list = listOfUserCommuteSchemaAdapter.fromJson(jsonReader) ?: throw Util.unexpectedNull(
                    "commutes",
                    "commutes", jsonReader,
                )

                // Only null is rejected here; the contents of query are left to its own adapter.
                1 -> userBehaviorRequestSchema = userBehaviorRequestSchemaAdapter.fromJson(jsonReader) ?: throw Util.unexpectedNull(
                    "query",
                    "query", jsonReader,
                )

                -1 -> {
                    // Keys not listed in options give -1 and are dropped.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        // A property still null here never appeared in the JSON and throws.
        return UserBehaviorSchemaData(
            commutes = list ?: throw Util.missingProperty("commutes", "commutes", jsonReader),
            query = userBehaviorRequestSchema ?: throw Util.missingProperty("query", "query", jsonReader),
        )
    }

    /**
     * Convert [value] into a JSON using [jsonWriter].
     *
     * @param jsonWriter JsonWriter
     * @param value UserBehaviorSchemaData
     */
    override fun toJson(jsonWriter: JsonWriter, value: UserBehaviorSchemaData?) {
        // A null value is refused rather than written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, commutes first.
        jsonWriter.beginObject()
        jsonWriter.name("commutes")
        listOfUserCommuteSchemaAdapter.toJson(jsonWriter, value.commutes)
        jsonWriter.name("query")
        userBehaviorRequestSchemaAdapter.toJson(jsonWriter, value.query)
        jsonWriter.endObject()
    }

    /**
     * @return [String]: The string representation of this adapter.
     */
    override fun toString(): String =
        StringBuilderUtil.buildString(44, "GeneratedJsonAdapter(UserBehaviorSchemaData)", "toString(...)")
}
