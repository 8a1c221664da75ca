/*
 * Converts UserOriginSchema to and from a JSON object with nested northeast, southwest and
 * dwellDuration members. Both corners go through one UserLocationSchema adapter and the duration
 * goes through a UserDurationSchema adapter. Those delegates parse and write each nested value,
 * while this class handles only the outer braces and the member names. All three members are
 * required and must be non-null when reading. Unknown members are skipped and input order is free,
 * while output order is fixed.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
public class UserOriginSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserOriginSchema>() {
    /**
     * Positions 0, 1 and 2 map to northeast, southwest and dwellDuration in the when branches of
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("northeast", "southwest",
            "dwellDuration")

    /**
     * One adapter serves both corners because they have the same type. Each call reads or writes
     * one complete nested value.
     */
    private val userLocationSchemaAdapter: JsonAdapter<UserLocationSchema> =
        MoshiAdapters.createAdapter(
            moshi,
            UserLocationSchema::class.java,
            "northeast",
            "adapter(...)"
        )

    private val userDurationSchemaAdapter: JsonAdapter<UserDurationSchema> =
        MoshiAdapters.createAdapter(
            moshi,
            UserDurationSchema::class.java,
            "dwellDuration",
            "adapter(...)"
        )

    /**
     * 38 is 21 characters for the prefix, 16 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("UserOriginSchema").append(')')
    }

    override fun fromJson(reader: JsonReader): UserOriginSchema {
        var northeast: UserLocationSchema? = null
        var southwest: UserLocationSchema? = null
        var dwellDuration: UserDurationSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    northeast = userLocationSchemaAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull(
                            "northeast", "northeast", reader
                        )
                }
                1 -> {
                    southwest = userLocationSchemaAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull(
                            "southwest", "southwest", reader
                        )
                }
                2 -> {
                    dwellDuration = userDurationSchemaAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull(
                            "dwellDuration", "dwellDuration", reader
                        )
                }
                -1 -> { // Unknown name, skip it.
                    // skipName followed by skipValue drops the unknown key and its whole value,
                    // however deeply nested, so the loop resumes at the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing members are checked in the order northeast, southwest, dwellDuration, so when
        // several are absent the error names the first of these.
        return UserOriginSchema(
            northeast = northeast ?: throw
                    Util.missingProperty("northeast", "northeast",
            reader),
            southwest = southwest ?: throw
                    Util.missingProperty("southwest", "southwest",
            reader),
            dwellDuration = dwellDuration ?: throw
                    Util.missingProperty("dwellDuration",
                            "dwellDuration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserOriginSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("northeast")
        userLocationSchemaAdapter.toJson(writer, value.northeast)
        writer.name("southwest")
        userLocationSchemaAdapter.toJson(writer, value.southwest)
        writer.name("dwellDuration")
        userDurationSchemaAdapter.toJson(writer, value.dwellDuration)
        writer.endObject()
    }
}
