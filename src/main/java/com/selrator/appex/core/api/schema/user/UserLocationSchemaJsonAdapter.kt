/*
 * Converts UserLocationSchema values to and from JSON objects that have two numeric members,
 * longitude and latitude. Reading matches each member name against a prebuilt options table and
 * decodes known values with one shared Double adapter. Any other member is skipped. The schema is
 * built only after the closing brace, so the order of members in the input does not matter.
 * Writing sends both members through the same adapter in a fixed order, longitude then latitude.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
public class UserLocationSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserLocationSchema>() {
    /**
     * The position of each name here is what fromJson's branches match on: 0 is longitude and 1 is
     * latitude, so reordering these names would swap the two fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude")

    private val doubleAdapter: JsonAdapter<kotlin.Double> =
        MoshiAdapters.createAdapter(
            moshi,
            kotlin.Double::class.java,
            "longitude",
            "adapter(...)"
        )

    /**
     * A capacity of 40 is the exact length of the result: 21 characters for the prefix, 18 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("UserLocationSchema").append(')')
    }

    override fun fromJson(reader: JsonReader): UserLocationSchema {
        var longitude: kotlin.Double? = null
        var latitude: kotlin.Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for either member fails at once instead of leaving the local
                    // unset. If a name appears twice, the later value overwrites the earlier one.
                    longitude = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull(
                            "longitude", "longitude", reader
                        )
                }
                1 -> {
                    latitude = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull(
                            "latitude", "latitude", reader
                        )
                }
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserLocationSchema(
            longitude = longitude ?: throw
                Util.missingProperty("longitude", "longitude",
            reader),
            latitude = latitude ?: throw
                    Util.missingProperty("latitude", "latitude",
            reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserLocationSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.endObject()
    }
}
