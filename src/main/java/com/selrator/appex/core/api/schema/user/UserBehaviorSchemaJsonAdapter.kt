package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
/**
 * GeneratedJsonAdapter for [UserBehaviorSchema]
 */
class UserBehaviorSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserBehaviorSchema>() {

    /**
     * Moshi options for JSON.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [Int].
     */
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.createAdapter(moshi, Int::class.javaPrimitiveType, "status", "adapter(...)")

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [UserBehaviorSchemaData].
     */
    private val userBehaviorSchemaDataAdapter: JsonAdapter<UserBehaviorSchemaData> =
        MoshiAdapters.createAdapter(moshi, UserBehaviorSchemaData::class.java, "data", "adapter(...)")

    /**
     * Convert the contents of [jsonReader] into a [UserBehaviorSchema].
     *
     * @param jsonReader JsonReader
     * @return UserBehaviorSchema instance with [jsonReader]
     */
    override fun fromJson(jsonReader: JsonReader): UserBehaviorSchema {
        // status is a non-null Int in the model. The nullable local records whether the key was
        // seen, since 0 is itself a valid status.
        var int: Int? = null
        var userBehaviorSchemaData: UserBehaviorSchemaData? = null
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                0 -> int = intAdapter.fromJson(jsonReader) ?: throw Util.unexpectedNull(
                    "status",
                    "status", jsonReader,
                )

                // An explicit null for data throws at once instead of being treated as absent.
                1 -> userBehaviorSchemaData = userBehaviorSchemaDataAdapter.fromJson(jsonReader) ?: throw Util.unexpectedNull(
                    "data_",
                    "data", jsonReader,
                )

                -1 -> {
                    // Keys not listed in options give -1 and are dropped.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        // Any property still null here never appeared in the JSON and throws.
        return UserBehaviorSchema(
            status = int ?: throw Util.missingProperty("status", "status", jsonReader),
            data = userBehaviorSchemaData ?: throw Util.missingProperty("data_", "data", jsonReader),
        )
    }

    /**
     * Convert [value] into a JSON using [jsonWriter].
     *
     * @param jsonWriter JsonWriter
     * @param value UserBehaviorSchema
     */
    override fun toJson(jsonWriter: JsonWriter, value: UserBehaviorSchema?) {
        // A null value is refused rather than written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // status and data are always both written, in that order.
        jsonWriter.beginObject()
        jsonWriter.name("status")
        intAdapter.toJson(jsonWriter, value.status)
        jsonWriter.name("data")
        userBehaviorSchemaDataAdapter.toJson(jsonWriter, value.data)
        jsonWriter.endObject()
    }

    /**
     * @return [String]: The string representation of this adapter.
     */
    override fun toString(): String =
        StringBuilderUtil.buildString(40, "GeneratedJsonAdapter(UserBehaviorSchema)", "toString(...)")
}
