/*
 * Converts TripSummarySchema to and from JSON by handing each of its three fields, "status",
 * "data" and "paging", to the adapter Moshi resolves for that field's type, all created once in
 * the constructor. Reading stores each nested value as its key arrives, in any order, and skips
 * unknown keys. It then checks that status and data were both found. Paging is optional: an absent
 * key and an explicit null both leave it null. Writing emits the three keys in a fixed order.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripSummarySchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripSummarySchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "paging")
    private val tripsStatusSchemaAdapter: JsonAdapter<TripsStatusSchema> =
        moshi.adapter(TripsStatusSchema::class.java, emptySet(), "status")
    private val tripsDataSchemaAdapter: JsonAdapter<TripsDataSchema> =
        moshi.adapter(TripsDataSchema::class.java, emptySet(), "data")
    private val nullableTripsPagingSchemaAdapter: JsonAdapter<TripsPagingSchema?> = moshi.adapter(
        TripsPagingSchema::class.java, emptySet(), "paging"
    )

    override fun toString(): String = "GeneratedJsonAdapter(TripSummarySchema)"

    override fun fromJson(reader: JsonReader): TripSummarySchema {
        var status: TripsStatusSchema? = null
        var data: TripsDataSchema? = null
        var paging: TripsPagingSchema? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = tripsStatusSchemaAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> data = tripsDataSchemaAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)
                // There is no null check because this adapter's type is nullable, so a JSON null
                // is stored as it is.
                2 -> paging = nullableTripsPagingSchemaAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return TripSummarySchema(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader),
            paging = paging
        )
    }

    override fun toJson(writer: JsonWriter, schema: TripSummarySchema?) {
        schema ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status")
        tripsStatusSchemaAdapter.toJson(writer, schema.status)
        writer.name("data")
        tripsDataSchemaAdapter.toJson(writer, schema.data)
        writer.name("paging")
        // A null paging reaches the writer as a null value. Whether the key then appears depends
        // on the writer's serializeNulls setting.
        nullableTripsPagingSchemaAdapter.toJson(writer, schema.paging)
        writer.endObject()
    }
}
