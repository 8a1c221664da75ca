/*
 * Converts ModuleSchema to and from JSON with Moshi. The constructor must run first: it builds the
 * key table that fromJson matches against and fetches one delegate adapter per field type from the
 * given Moshi. fromJson reads the object once into nullable locals and skips unknown keys. It
 * builds the result only after the closing brace, so an absent or null field fails with a Moshi
 * error naming that key. toJson writes all four fields in a fixed order.
 */
package com.selrator.sdk.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModuleSchemaJsonAdapter : JsonAdapter<ModuleSchema> {

    /**
     * Key table whose order fixes the indices tested in fromJson: 0 name, 1 enabled, 2 logLevel, 3
     * endpoints.
     */
    private var options: JsonReader.Options
    private var stringAdapter: JsonAdapter<String>
    private var booleanAdapter: JsonAdapter<Boolean>
    private var intAdapter: JsonAdapter<Int>
    private var propertiesAdapter: JsonAdapter<List<EndPointSchema>>

    constructor(moshi: Moshi) {

        options = JsonReader.Options.of(
            JSON_NAME_NAME,
            JSON_NAME_ENABLED,
            JSON_NAME_LOG_LEVEL,
            JSON_NAME_ENDPOINT
        )
        stringAdapter = moshi.adapter(String::class.java, emptySet(), JSON_NAME_NAME)
        // The !! holds because Boolean has a JVM primitive class, and the same is true for Int
        // below.
        booleanAdapter = moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            JSON_NAME_ENABLED
        )
        intAdapter = moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            JSON_NAME_LOG_LEVEL
        )
        // Asking for a parameterized List type lets Moshi supply a list adapter that reads each
        // element with EndPointSchema's adapter.
        propertiesAdapter = moshi.adapter(
            Types.newParameterizedType(List::class.java, EndPointSchema::class.java),
            emptySet(),
            JSON_NAME_ENDPOINT
        )
    }

    override fun fromJson(reader: JsonReader): ModuleSchema {
        var name: String? = null
        var enabled: Boolean? = null
        var logLevel: Int? = null
        var properties: List<EndPointSchema>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a key not in it; a repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(JSON_NAME_NAME, JSON_NAME_NAME, reader)
                }
                1 -> {
                    enabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(JSON_NAME_ENABLED, JSON_NAME_ENABLED, reader)
                }
                2 -> {
                    logLevel = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(JSON_NAME_LOG_LEVEL, JSON_NAME_LOG_LEVEL, reader)
                }
                3 -> {
                    properties = propertiesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(JSON_NAME_ENDPOINT, JSON_NAME_ENDPOINT, reader)
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"name":"a","enabled":true} fails here with a missing-property error for
        // logLevel, the first absent field in this order.
        return ModuleSchema(
            name = name ?: throw Util.missingProperty(JSON_NAME_NAME, JSON_NAME_NAME, reader),
            enabled = enabled ?: throw Util.missingProperty(JSON_NAME_ENABLED, JSON_NAME_ENABLED, reader),
            logLevel = logLevel ?: throw Util.missingProperty(JSON_NAME_LOG_LEVEL, JSON_NAME_LOG_LEVEL, reader),
            endpoints = properties ?: throw Util.missingProperty(JSON_NAME_ENDPOINT, JSON_NAME_ENDPOINT, reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ModuleSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(JSON_NAME_NAME)
        stringAdapter.toJson(writer, value.name)
        writer.name(JSON_NAME_ENABLED)
        booleanAdapter.toJson(writer, value.enabled)
        writer.name(JSON_NAME_LOG_LEVEL)
        intAdapter.toJson(writer, value.logLevel)
        writer.name(JSON_NAME_ENDPOINT)
        propertiesAdapter.toJson(writer, value.endpoints)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModuleSchema)"
    }

    companion object {
        /**
         * These keys feed options, error messages and toJson alike, so changing one changes all
         * three.
         */
        private const val JSON_NAME_NAME = "name"
        private const val JSON_NAME_ENABLED = "enabled"
        private const val JSON_NAME_LOG_LEVEL = "logLevel"
        private const val JSON_NAME_ENDPOINT = "endpoints"
    }
}
