/*
 * Maps one GPS trail sample to and from a JSON object whose five keys are all required. fromJson
 * walks the keys in whatever order they arrive and keeps each value in a nullable local. It sends
 * time to a string adapter, location to the nested location adapter, and speed, accuracy and
 * bearing to one shared double adapter. Only after endObject does it check that all five were seen
 * and construct the schema. toJson writes the keys in a fixed order: time, location, speed,
 * accuracy, bearing.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
class TripGeopointGpsTrailSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointGpsTrailSchema>() {
    /**
     * The order here fixes the indices that the when below matches: time 0, location 1, speed 2,
     * accuracy 3, bearing 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("time", "location", "speed", "accuracy", "bearing")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "time")

    /**
     * This adapter is obtained in the constructor, so moshi must be able to resolve the location
     * adapter when this adapter is built.
     */
    private val tripGeopointGpsLocationSchemaAdapter:
        JsonAdapter<TripGeopointGpsLocationSchema> =
        moshi.adapter(
            TripGeopointGpsLocationSchema::class.java,
            emptySet(),
            "location"
        )

    /**
     * It is labelled "speed" but also reads and writes accuracy and bearing.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "speed")

    override fun fromJson(reader: JsonReader): TripGeopointGpsTrailSchema {
        var time: String? = null
        var location: TripGeopointGpsLocationSchema? = null
        var speed: Double? = null
        var accuracy: Double? = null
        var bearing: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch throws as soon as a key holds JSON null, so null never reaches the
                // final check. A repeated key simply overwrites the earlier value.
                0 -> time = stringAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("time", "time", reader)

                1 -> location = tripGeopointGpsLocationSchemaAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("location", "location", reader)

                2 -> speed = doubleAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("speed", "speed", reader)

                3 -> accuracy = doubleAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("accuracy", "accuracy", reader)

                4 -> bearing = doubleAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("bearing", "bearing", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments are evaluated in the order written. When several keys are missing, the
        // error therefore names the first absent one among time, location, speed, accuracy and
        // bearing.
        return TripGeopointGpsTrailSchema(
            time = time ?: throw Util.missingProperty("time", "time", reader),
            location = location ?: throw Util.missingProperty("location", "location", reader),
            speed = speed ?: throw Util.missingProperty("speed", "speed", reader),
            accuracy = accuracy ?: throw Util.missingProperty("accuracy", "accuracy", reader),
            bearing = bearing ?: throw Util.missingProperty("bearing", "bearing", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripGeopointGpsTrailSchema?) {
        if (null == value_) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        stringAdapter.toJson(writer, value_.time)
        writer.name("location")
        tripGeopointGpsLocationSchemaAdapter.toJson(writer, value_.location)
        writer.name("speed")
        doubleAdapter.toJson(writer, value_.speed)
        writer.name("accuracy")
        doubleAdapter.toJson(writer, value_.accuracy)
        writer.name("bearing")
        doubleAdapter.toJson(writer, value_.bearing)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("TripGeopointGpsTrailSchema")
            append(')')
        }
    }
}
