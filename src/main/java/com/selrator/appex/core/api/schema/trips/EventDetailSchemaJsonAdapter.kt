/*
 * Reads and writes EventDetailSchema as JSON while enforcing its nullability. The constructor
 * builds six adapters, and several of them are shared across fields of the same type. fromJson
 * matches each key by index and rejects an explicit null on any required key as soon as it is
 * read. After the object closes, it rejects any required key that never appeared. toJson emits all
 * eleven keys in options order, and only sensorMethod may be absent or null.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
class EventDetailSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<EventDetailSchema>() {
    /**
     * Indices 0 to 10 here are the branch numbers in fromJson, so the two lists must stay in the
     * same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "duration", "startLocation", "endLocation",
        "startTimestamp", "endTimestamp", "sampleSpeed", "speedChange", "milesDriven",
        "gpsSignalStrength", "sensorMethod")

    /**
     * Used to read both type and gpsSignalStrength.
     */
    private val intAdapter: JsonAdapter<Int> = MoshiAdapters.createAdapter(moshi, Int::class.java, "type", "adapter(...)")

    /**
     * Shared by duration, speedChange and milesDriven.
     */
    private val doubleAdapter: JsonAdapter<Double> = MoshiAdapters.createAdapter(moshi, Double::class.java, "duration", "adapter(...)")

    /**
     * Used for both startLocation and endLocation.
     */
    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> = MoshiAdapters.createAdapter(moshi, TripLocationSchema::class.java, "startLocation", "adapter(...)")

    /**
     * Non-null String adapter for the two timestamps; sensorMethod uses the separate nullable
     * adapter below.
     */
    private val stringAdapter: JsonAdapter<String> = MoshiAdapters.createAdapter(moshi, String::class.java, "startTimestamp", "adapter(...)")

    /**
     * sampleSpeed is the only Float field, so it has its own adapter.
     */
    private val floatAdapter: JsonAdapter<Float> = MoshiAdapters.createAdapter(moshi, Float::class.java, "sampleSpeed", "adapter(...)")

    private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.createAdapter(moshi, String::class.java, "sensorMethod", "adapter(...)")

    /**
     * Locals are nullable even for required fields, so that a key that never appeared can be
     * detected once the object closes.
     */
    override fun fromJson(reader: JsonReader): EventDetailSchema {
        var type: Int? = null
        var duration: Double? = null
        var startLocation: TripLocationSchema? = null
        var endLocation: TripLocationSchema? = null
        var startTimestamp: String? = null
        var endTimestamp: String? = null
        var sampleSpeed: Float? = null
        var speedChange: Double? = null
        var milesDriven: Double? = null
        var gpsSignalStrength: Int? = null
        var sensorMethod: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each required branch checks its value right after reading it, so {"type": null}
                // fails here with a JsonDataException at that path rather than at construction.
                0 -> {
                    type = intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    // duration, speedChange and milesDriven all go through the one doubleAdapter,
                    // but each reports its own name when null.
                    duration = doubleAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                }
                2 -> {
                    // This rejects only a null location as a whole; checking fields inside the
                    // location object is left to tripLocationSchemaAdapter.
                    startLocation = tripLocationSchemaAdapter.fromJson(reader)
                    if (startLocation == null) {
                        throw Util.unexpectedNull("startLocation", "startLocation", reader)
                    }
                }
                3 -> {
                    endLocation = tripLocationSchemaAdapter.fromJson(reader)
                    if (endLocation == null) {
                        throw Util.unexpectedNull("endLocation", "endLocation", reader)
                    }
                }
                4 -> {
                    // Timestamps stay as raw strings, and no date parsing happens here.
                    startTimestamp = stringAdapter.fromJson(reader)
                    if (startTimestamp == null) {
                        throw Util.unexpectedNull("startTimestamp", "startTimestamp", reader)
                    }
                }
                5 -> {
                    endTimestamp = stringAdapter.fromJson(reader)
                    if (endTimestamp == null) {
                        throw Util.unexpectedNull("endTimestamp", "endTimestamp", reader)
                    }
                }
                6 -> {
                    sampleSpeed = floatAdapter.fromJson(reader)
                    if (sampleSpeed == null) {
                        throw Util.unexpectedNull("sampleSpeed", "sampleSpeed", reader)
                    }
                }
                7 -> {
                    speedChange = doubleAdapter.fromJson(reader)
                    if (speedChange == null) {
                        throw Util.unexpectedNull("speedChange", "speedChange", reader)
                    }
                }
                8 -> {
                    milesDriven = doubleAdapter.fromJson(reader)
                    if (milesDriven == null) {
                        throw Util.unexpectedNull("milesDriven", "milesDriven", reader)
                    }
                }
                9 -> {
                    gpsSignalStrength = intAdapter.fromJson(reader)
                    if (gpsSignalStrength == null) {
                        throw Util.unexpectedNull("gpsSignalStrength", "gpsSignalStrength", reader)
                    }
                }
                // sensorMethod has no null check, so a null value and an absent key both leave it
                // null.
                10 -> sensorMethod = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped, name and value, so extra keys in the input are
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated in order, so the first missing required key decides the error:
        // if the input lacks both milesDriven and gpsSignalStrength, the error names milesDriven.
        // sensorMethod passes through as it is.
        return EventDetailSchema(
            type ?: throw Util.missingProperty("type", "type", reader),
            duration ?: throw Util.missingProperty("duration", "duration", reader),
            startLocation ?: throw Util.missingProperty("startLocation", "startLocation", reader),
            endLocation ?: throw Util.missingProperty("endLocation", "endLocation", reader),
            startTimestamp ?: throw Util.missingProperty("startTimestamp", "startTimestamp", reader),
            endTimestamp ?: throw Util.missingProperty("endTimestamp", "endTimestamp", reader),
            sampleSpeed ?: throw Util.missingProperty("sampleSpeed", "sampleSpeed", reader),
            speedChange ?: throw Util.missingProperty("speedChange", "speedChange", reader),
            milesDriven ?: throw Util.missingProperty("milesDriven", "milesDriven", reader),
            gpsSignalStrength ?: throw Util.missingProperty("gpsSignalStrength", "gpsSignalStrength", reader),
            sensorMethod)
    }

    /**
     * Writes all eleven keys in options order; only sensorMethod can be null, and the writer omits
     * it unless serializeNulls is on.
     */
    override fun toJson(writer: JsonWriter, value_: EventDetailSchema?) {
        // Rejects a null root object; wrapping the adapter with nullSafe() is the way to allow
        // one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        // Each field is written through the same adapter instance that fromJson used to read it.
        intAdapter.toJson(writer, value_.type)
        writer.name("duration")
        doubleAdapter.toJson(writer, value_.duration)
        writer.name("startLocation")
        tripLocationSchemaAdapter.toJson(writer, value_.startLocation)
        writer.name("endLocation")
        tripLocationSchemaAdapter.toJson(writer, value_.endLocation)
        writer.name("startTimestamp")
        stringAdapter.toJson(writer, value_.startTimestamp)
        writer.name("endTimestamp")
        stringAdapter.toJson(writer, value_.endTimestamp)
        writer.name("sampleSpeed")
        floatAdapter.toJson(writer, value_.sampleSpeed)
        writer.name("speedChange")
        doubleAdapter.toJson(writer, value_.speedChange)
        writer.name("milesDriven")
        doubleAdapter.toJson(writer, value_.milesDriven)
        writer.name("gpsSignalStrength")
        intAdapter.toJson(writer, value_.gpsSignalStrength)
        writer.name("sensorMethod")
        nullableStringAdapter.toJson(writer, value_.sensorMethod)
        writer.endObject()
    }

    /**
     * 39 equals the length of the label string.
     */
    override fun toString(): String = StringBuilderUtil.buildString(39, "GeneratedJsonAdapter(EventDetailSchema)", "toString(...)")
}
