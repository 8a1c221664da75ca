/*
 * Converts TripRejectionSchema to and from a JSON object whose only known key, "rejectReasonCode",
 * maps to the rejectionReasonCode property. Reading loops over the object's keys, decodes the
 * matching one as a string and skips all others. It builds the schema only if the code was seen
 * with a non-null value. Writing emits that single key.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripRejectionSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripRejectionSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rejectReasonCode")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "rejectionReasonCode")

    override fun toString(): String = "GeneratedJsonAdapter(TripRejectionSchema)"

    override fun fromJson(reader: JsonReader): TripRejectionSchema {
        var rejectionReasonCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Error messages name both the Kotlin property and the JSON key, since the two
                // differ here.
                0 -> rejectionReasonCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rejectionReasonCode", "rejectReasonCode", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return TripRejectionSchema(
            rejectionReasonCode = rejectionReasonCode
                ?: throw Util.missingProperty("rejectionReasonCode", "rejectReasonCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, schema: TripRejectionSchema?) {
        // A null schema is rejected rather than written as JSON null. Callers that need null
        // support wrap the adapter with nullSafe().
        schema ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("rejectReasonCode")
        stringAdapter.toJson(writer, schema.rejectionReasonCode)
        writer.endObject()
    }
}
