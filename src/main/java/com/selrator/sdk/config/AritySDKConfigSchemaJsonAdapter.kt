/*
 * Converts AritySDKConfigSchema to and from JSON with Moshi. It matches the four keys through a
 * precomputed options table and hands each value to a sub-adapter built once from the Moshi
 * instance. Reading collects fields into nullable locals while scanning the object, then builds
 * the data class, so an absent key and an explicit null are told apart and both throw. Writing
 * emits the four keys in a fixed order.
 */
package com.selrator.sdk.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
class AritySDKConfigSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AritySDKConfigSchema>() {
    /**
     * Index order here is what selectName returns, so it must stay in step with the when branches
     * 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "configFetchIntervalHours",
            "logLevel",
            "trialModeEndDate",
            "modules",
        )

    /**
     * Both integer fields share this adapter, and it rejects non-integral numbers such as 1.5 with
     * an exception.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "configFetchIntervalHours",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "trialModeEndDate"
        )

    /**
     * It is built from a parameterized List<ModuleSchema> type so each element goes through
     * ModuleSchema's own adapter.
     */
    private val listOfModuleSchemaAdapter: JsonAdapter<List<ModuleSchema>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ModuleSchema::class.java),
            emptySet(),
            "modules",
        )

    override fun toString(): String = "GeneratedJsonAdapter(AritySDKConfigSchema)"

    override fun fromJson(reader: JsonReader): AritySDKConfigSchema {
        reader.beginObject()

        // Null means not yet seen, and a repeated key simply overwrites the earlier value.
        var configFetchIntervalHours: Int? = null
        var logLevel: Int? = null
        var trialModeEndDate:String?=null
        var modules: List<ModuleSchema>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected here rather than left as unseen, so it
                    // fails with an unexpected-null error, not a missing-property one.
                    configFetchIntervalHours =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "configFetchIntervalHours",
                            "configFetchIntervalHours",
                            reader,
                        )
                }
                1 -> {
                    logLevel =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "logLevel",
                            "logLevel",
                            reader,
                        )
                }
                2-> {
                    trialModeEndDate =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "trialModeEndDate",
                            "trialModeEndDate",
                            reader,
                        )
                }
                3 -> {
                    modules =
                        listOfModuleSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "modules",
                            "modules",
                            reader,
                        )
                }
                -1 -> {
                    // -1 means the name matched no option and is still unread, so both the name
                    // and its whole value must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Any key never seen fails here, checked in argument order; e.g. an object holding only
        // logLevel 2 throws for configFetchIntervalHours first.
        return AritySDKConfigSchema(
            configFetchIntervalHours = configFetchIntervalHours ?: throw Util.missingProperty(
                "configFetchIntervalHours",
                "configFetchIntervalHours",
                reader,
            ),
            logLevel = logLevel ?: throw Util.missingProperty(
                "logLevel",
                "logLevel",
                reader,
            ),
            trialModeEndDate = trialModeEndDate ?: throw Util.missingProperty(
                "trialModeEndDate",
                "trialModeEndDate",
                reader,
            ),
            modules = modules ?: throw Util.missingProperty(
                "modules",
                "modules",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        schema: AritySDKConfigSchema?,
    ) {
        // Null input is refused, so callers must wrap the adapter with nullSafe() to write null.
        if (schema == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("configFetchIntervalHours")
        intAdapter.toJson(writer, schema.configFetchIntervalHours)

        writer.name("logLevel")
        intAdapter.toJson(writer, schema.logLevel)

        writer.name("trialModeEndDate")
        stringAdapter.toJson(writer,schema.trialModeEndDate)

        writer.name("modules")
        listOfModuleSchemaAdapter.toJson(writer, schema.modules)

        writer.endObject()
    }
}
