/*
 * Converts TripInfoSchema to and from a JSON object of 25 keys. fromJson walks the object once,
 * maps each key to an index through a fixed name table, and stores the decoded value in a local.
 * Only after the closing brace does it build the result, failing if any of the 13 non-null
 * properties never appeared. Nullable properties store whatever their adapter returns, and stay
 * null when their key is absent. toJson writes all 25 keys in one fixed order. It uses the same
 * adapters, which are fetched from Moshi once at construction and shared between properties of the
 * same type.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class TripInfoSchemaJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TripInfoSchema>() {
    /**
     * Each name's position is the index that selectName returns and the when branch that handles
     * it. For example, "memberDeviceId" is 12 and "eventDetails" is 24. Inserting a name shifts
     * every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("averageSpeed", "demVersion",
            "distance", "driverPassengerPrediction", "duration", "endLocation", "endTime",
            "gpsTrails", "grade", "id", "idleTime", "maxSpeed", "memberDeviceId",
            "mobileAppDevice", "mobileOsVersion", "mobileAppVersion", "programCode",
            "startLocation", "startTime", "tripTerminateId", "tripTerminateReason",
            "userLabeledDriverPassenger", "userLabeledVehicleMode", "vehicleModePrediction",
            "eventDetails")

    /**
     * Shared by averageSpeed, distance and maxSpeed. An integral JSON number such as 42 decodes as
     * 42.0.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "averageSpeed")

    /**
     * Serves every non-null string property. It yields null for a JSON null, which the elvis
     * throws in fromJson turn into an unexpected-null error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "demVersion")

    /**
     * Uses the same String lookup as stringAdapter, but is typed nullable so its result is stored
     * without a check. It is used by the nine optional string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "driverPassengerPrediction")

    /**
     * Looked up with the primitive int type and shared by duration, idleTime and tripTerminateId.
     * A fractional number such as 3.5 is not accepted as an int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "duration")

    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> =
            moshi.adapter(TripLocationSchema::class.java, emptySet(), "endLocation")

    /**
     * Types.newParameterizedType builds the List<TripGpsTrailSchema> type, so Moshi decodes each
     * element with the element schema's adapter rather than as an untyped map.
     */
    private val nullableListOfTripGpsTrailSchemaAdapter: JsonAdapter<List<TripGpsTrailSchema>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                TripGpsTrailSchema::class.java), emptySet(), "gpsTrails")

    /**
     * Looked up with the boxed Integer type, unlike intAdapter, so a JSON null for
     * tripTerminateReason decodes to null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "tripTerminateReason")

    private val nullableListOfEventDetailSchemaAdapter: JsonAdapter<List<EventDetailSchema>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                EventDetailSchema::class.java), emptySet(), "eventDetails")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TripInfoSchema {
        // Every property starts as null. After the loop, a null here means either the key never
        // appeared or, for a nullable property, it held null; both cases end as null in the
        // result.
        var averageSpeed: Double? = null
        var demVersion: String? = null
        var distance: Double? = null
        var driverPassengerPrediction: String? = null
        var duration: Int? = null
        var endLocation: TripLocationSchema? = null
        var endTime: String? = null
        var gpsTrails: List<TripGpsTrailSchema>? = null
        var grade: String? = null
        var id: String? = null
        var idleTime: Int? = null
        var maxSpeed: Double? = null
        var memberDeviceId: String? = null
        var mobileAppDevice: String? = null
        var mobileOsVersion: String? = null
        var mobileAppVersion: String? = null
        var programCode: String? = null
        var startLocation: TripLocationSchema? = null
        var startTime: String? = null
        var tripTerminateId: Int? = null
        var tripTerminateReason: Int? = null
        var userLabeledDriverPassenger: String? = null
        var userLabeledVehicleMode: String? = null
        var vehicleModePrediction: String? = null
        var eventDetails: List<EventDetailSchema>? = null
        // beginObject fails unless the next token starts an object, so a top-level array or null
        // never reaches the loop.
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order, and a key seen twice keeps its last value. Required
            // properties reject a null decode immediately with the JSON path, while nullable ones
            // store it as it is.
            when (reader.selectName(options)) {
                0 -> averageSpeed = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "averageSpeed", "averageSpeed", reader)
                1 -> demVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "demVersion", "demVersion", reader)
                2 -> distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "distance", "distance", reader)
                3 -> driverPassengerPrediction = nullableStringAdapter.fromJson(reader)
                4 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)
                5 -> endLocation = tripLocationSchemaAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("endLocation", "endLocation", reader)
                6 -> endTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
                        "endTime", reader)
                7 -> gpsTrails = nullableListOfTripGpsTrailSchemaAdapter.fromJson(reader)
                8 -> grade = nullableStringAdapter.fromJson(reader)
                9 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                10 -> idleTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idleTime",
                        "idleTime", reader)
                11 -> maxSpeed = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxSpeed", "maxSpeed", reader)
                12 -> memberDeviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "memberDeviceId", "memberDeviceId", reader)
                13 -> mobileAppDevice = nullableStringAdapter.fromJson(reader)
                14 -> mobileOsVersion = nullableStringAdapter.fromJson(reader)
                15 -> mobileAppVersion = nullableStringAdapter.fromJson(reader)
                16 -> programCode = nullableStringAdapter.fromJson(reader)
                17 -> startLocation = tripLocationSchemaAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("startLocation", "startLocation", reader)
                18 -> startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "startTime", "startTime", reader)
                19 -> tripTerminateId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tripTerminateId",
                        "tripTerminateId", reader)
                20 -> tripTerminateReason = nullableIntAdapter.fromJson(reader)
                21 -> userLabeledDriverPassenger = nullableStringAdapter.fromJson(reader)
                22 -> userLabeledVehicleMode = nullableStringAdapter.fromJson(reader)
                23 -> vehicleModePrediction = nullableStringAdapter.fromJson(reader)
                24 -> eventDetails = nullableListOfEventDetailSchemaAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName is needed because selectName does not consume a name it fails to
                    // match. skipValue then discards the value, including any nested object or
                    // array.
                    reader.skipValue()
                }
            }
        }
        // Types-key checks run only after the closing brace, so the reader is already past this
        // object when one of them fails.
        reader.endObject()
        // A required property that is still null here means its key was absent, and
        // missingProperty reports it. For example, a trip object without "id" fails at the id
        // argument. The checks run in argument order, so the first missing property in this list
        // is the one reported.
        return TripInfoSchema(
                averageSpeed = averageSpeed ?: throw Util.missingProperty("averageSpeed",
                        "averageSpeed", reader),
                demVersion = demVersion ?: throw Util.missingProperty("demVersion", "demVersion",
                        reader),
                distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
                driverPassengerPrediction = driverPassengerPrediction,
                duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
                endLocation = endLocation ?: throw Util.missingProperty("endLocation",
                        "endLocation", reader),
                endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
                gpsTrails = gpsTrails,
                grade = grade,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                idleTime = idleTime ?: throw Util.missingProperty("idleTime", "idleTime", reader),
                maxSpeed = maxSpeed ?: throw Util.missingProperty("maxSpeed", "maxSpeed", reader),
                memberDeviceId = memberDeviceId ?: throw Util.missingProperty("memberDeviceId",
                        "memberDeviceId", reader),
                mobileAppDevice = mobileAppDevice,
                mobileOsVersion = mobileOsVersion,
                mobileAppVersion = mobileAppVersion,
                programCode = programCode,
                startLocation = startLocation ?: throw Util.missingProperty("startLocation",
                        "startLocation", reader),
                startTime = startTime ?: throw Util.missingProperty("startTime", "startTime",
                        reader),
                tripTerminateId = tripTerminateId ?: throw Util.missingProperty("tripTerminateId",
                        "tripTerminateId", reader),
                tripTerminateReason = tripTerminateReason,
                userLabeledDriverPassenger = userLabeledDriverPassenger,
                userLabeledVehicleMode = userLabeledVehicleMode,
                vehicleModePrediction = vehicleModePrediction,
                eventDetails = eventDetails
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: TripInfoSchema?) {
        // A null value is rejected rather than written. Callers that need JSON null wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, one per property, whatever
        // order fromJson accepted them in.
        writer.beginObject()
        writer.name("averageSpeed")
        doubleAdapter.toJson(writer, value.averageSpeed)
        writer.name("demVersion")
        stringAdapter.toJson(writer, value.demVersion)
        writer.name("distance")
        doubleAdapter.toJson(writer, value.distance)
        writer.name("driverPassengerPrediction")
        // Null optional values are still passed to their adapter. Whether the key then appears
        // with null depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.driverPassengerPrediction)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.name("endLocation")
        tripLocationSchemaAdapter.toJson(writer, value.endLocation)
        writer.name("endTime")
        stringAdapter.toJson(writer, value.endTime)
        writer.name("gpsTrails")
        // The list adapter writes each element through the TripGpsTrailSchema adapter, producing
        // an array of trail objects.
        nullableListOfTripGpsTrailSchemaAdapter.toJson(writer, value.gpsTrails)
        writer.name("grade")
        nullableStringAdapter.toJson(writer, value.grade)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("idleTime")
        intAdapter.toJson(writer, value.idleTime)
        writer.name("maxSpeed")
        doubleAdapter.toJson(writer, value.maxSpeed)
        writer.name("memberDeviceId")
        stringAdapter.toJson(writer, value.memberDeviceId)
        writer.name("mobileAppDevice")
        nullableStringAdapter.toJson(writer, value.mobileAppDevice)
        writer.name("mobileOsVersion")
        nullableStringAdapter.toJson(writer, value.mobileOsVersion)
        writer.name("mobileAppVersion")
        nullableStringAdapter.toJson(writer, value.mobileAppVersion)
        writer.name("programCode")
        nullableStringAdapter.toJson(writer, value.programCode)
        writer.name("startLocation")
        tripLocationSchemaAdapter.toJson(writer, value.startLocation)
        writer.name("startTime")
        stringAdapter.toJson(writer, value.startTime)
        writer.name("tripTerminateId")
        intAdapter.toJson(writer, value.tripTerminateId)
        writer.name("tripTerminateReason")
        nullableIntAdapter.toJson(writer, value.tripTerminateReason)
        writer.name("userLabeledDriverPassenger")
        nullableStringAdapter.toJson(writer, value.userLabeledDriverPassenger)
        writer.name("userLabeledVehicleMode")
        nullableStringAdapter.toJson(writer, value.userLabeledVehicleMode)
        writer.name("vehicleModePrediction")
        nullableStringAdapter.toJson(writer, value.vehicleModePrediction)
        writer.name("eventDetails")
        nullableListOfEventDetailSchemaAdapter.toJson(writer, value.eventDetails)
        writer.endObject()
    }

    /**
     * Capacity 36 is the exact length: 21 characters of prefix, 14 of type name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(capacity =
            36) {
        append("GeneratedJsonAdapter(").append("TripInfoSchema").append(')')
    }
}
