/*
 * Converts TripUpdatePropertiesSchema to and from JSON, where both keys are optional strings.
 * Reading scans the object's keys, decodes the known ones through one shared nullable string
 * adapter and skips the rest. With no required fields it never fails for a missing key, so an
 * empty object yields a schema with both properties null. Writing emits both keys and passes nulls
 * through to the writer.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TripUpdatePropertiesSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripUpdatePropertiesSchema>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("userLabeledVehicleMode", "userLabeledDriverPassenger")
    /**
     * One adapter serves both properties. The name passed only labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "userLabeledVehicleMode")

    override fun toString(): String = "GeneratedJsonAdapter(TripUpdatePropertiesSchema)"

    override fun fromJson(reader: JsonReader): TripUpdatePropertiesSchema {
        var userLabeledVehicleMode: String? = null
        var userLabeledDriverPassenger: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userLabeledVehicleMode = nullableStringAdapter.fromJson(reader)
                // A repeated key replaces the earlier value, so the last occurrence wins.
                1 -> userLabeledDriverPassenger = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return TripUpdatePropertiesSchema(
            userLabeledVehicleMode = userLabeledVehicleMode,
            userLabeledDriverPassenger = userLabeledDriverPassenger
        )
    }

    override fun toJson(writer: JsonWriter, schema: TripUpdatePropertiesSchema?) {
        schema ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("userLabeledVehicleMode")
        nullableStringAdapter.toJson(writer, schema.userLabeledVehicleMode)
        writer.name("userLabeledDriverPassenger")
        nullableStringAdapter.toJson(writer, schema.userLabeledDriverPassenger)
        writer.endObject()
    }
}
