/*
 * Converts between JSON objects and TripDataSchema using Moshi's streaming reader and writer.
 * fromJson reads keys in any order into local variables and records in a bitmask which defaulted
 * parameters it has seen. When every defaulted key was seen, it calls the plain constructor.
 * Otherwise it calls a defaults constructor, found by reflection and then cached, which fills in
 * the rest. The String, Double, Int and TripLocationSchema adapters are fetched from the Moshi
 * instance once, at construction, and both directions share them. toJson writes every property
 * back in declaration order.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to obtain the field adapters below; the class keeps no reference
 * to it.
 */
class TripDataSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripDataSchema>() {

    /**
     * selectName returns a key's position in this list, and the branches of the when in fromJson
     * are numbered by that position. Reordering or inserting names here must be matched there.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "averageSpeed", "distance",
            "driverPassengerPrediction", "duration", "endLocation", "endTime",
            "extremeBrakingCount", "grade", "hardBrakingCount", "maxSpeed",
            "memberDeviceId", "rejectCode", "rejectReason", "speedingCount",
            "startLocation", "startTime", "userLabeledDriverPassenger",
            "userLabeledVehicleMode", "vehicleModePrediction")

    /**
     * Used only for id. If it returns null, fromJson turns that into an error, because id is
     * non-null.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(
            moshi,
            String::class.java,
            "id",
            "adapter(...)"
        )

    /**
     * Reads averageSpeed, distance and maxSpeed. It is fetched for the primitive double type, and
     * fromJson still null-checks each result.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        MoshiAdapters.createAdapter(
            moshi,
            Double::class.javaPrimitiveType!!,
            "averageSpeed",
            "adapter(...)"
        )

    /**
     * Serves all ten nullable String properties. Its results, null included, are stored as they
     * are.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapters.createAdapter(
            moshi,
            String::class.java,
            "driverPassengerPrediction",
            "adapter(...)"
        )

    /**
     * Shared by duration, extremeBrakingCount, hardBrakingCount and speedingCount, each of which
     * rejects a null result.
     */
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.createAdapter(
            moshi,
            Int::class.javaPrimitiveType!!,
            "duration",
            "adapter(...)"
        )

    /**
     * Shared by endLocation and startLocation, the only two properties without defaults.
     */
    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> =
        MoshiAdapters.createAdapter(
            moshi,
            TripLocationSchema::class.java,
            "endLocation",
            "adapter(...)"
        )

    @Volatile
    private var constructorRef: Constructor<TripDataSchema>? = null


    /**
     * Consumes exactly one JSON object. run makes the reader the receiver, so the bare calls and
     * the this passed to Util refer to it. If a key repeats, it is read again and its last value
     * wins.
     */
    override fun fromJson(reader: JsonReader): TripDataSchema = reader.run {
        var averageSpeed = 0.0
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var bits = -1

        // These start values equal the constructor defaults, so a variable never assigned already
        // holds what the default would be. The bitmask, not these values, decides which
        // constructor runs.
        var id = ""
        var distance = 0.0
        var driverPassengerPrediction: String? = null
        var duration = 0
        // The two locations start as null and have no bit. A missing one is caught only when the
        // object is built.
        var endLocation: TripLocationSchema? = null
        var endTime: String? = null
        var extremeBrakingCount = 0
        var grade: String? = null
        var hardBrakingCount = 0
        var maxSpeed = 0.0
        var memberDeviceId: String? = null
        var rejectCode: String? = null
        var rejectReason: String? = null
        var speedingCount = 0
        var startLocation: TripLocationSchema? = null
        var startTime: String? = null
        var userLabeledDriverPassenger: String? = null
        var userLabeledVehicleMode: String? = null
        var vehicleModePrediction: String? = null

        beginObject()
        // The loop runs until the reader reaches the closing brace of the current object. Nested
        // values are consumed whole by the field adapters.
        while (hasNext()) {
            // Returns the matched key's position in options, or -1 when the key is not in the
            // list.
            when (selectName(options)) {
                0 -> {
                    // A JSON null is rejected here, although leaving the id key out is allowed and
                    // yields the default.
                    id = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("id", "id", this)
                    // Each branch clears the bit equal to its constructor parameter index. Here id
                    // at index 0 clears 0x1; duration at index 4 clears 0x10, giving the mask
                    // 0xffffffef.
                    bits = bits and 0xfffffffe.toInt()
                }
                1 -> {
                    averageSpeed = doubleAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("averageSpeed", "averageSpeed", this)
                    bits = bits and 0xfffffffd.toInt()
                }
                2 -> {
                    distance = doubleAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("distance", "distance", this)
                    bits = bits and 0xfffffffb.toInt()
                }
                3 -> {
                    // Nullable fields accept a JSON null and still clear their bit, so an explicit
                    // null counts as present.
                    driverPassengerPrediction = nullableStringAdapter.fromJson(this)
                    bits = bits and 0xfffffff7.toInt()
                }
                4 -> {
                    duration = intAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("duration", "duration", this)
                    bits = bits and 0xffffffef.toInt()
                }
                5 -> {
                    // No bit is cleared, because endLocation has no default; it only needs a
                    // non-null value.
                    endLocation = tripLocationSchemaAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("endLocation", "endLocation", this)
                }
                6 -> {
                    endTime = nullableStringAdapter.fromJson(this)
                    bits = bits and 0xffffffbf.toInt()
                }
                7 -> {
                    extremeBrakingCount = intAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull(
                            "extremeBrakingCount",
                            "extremeBrakingCount",
                            this
                        )
                    bits = bits and 0xffffff7f.toInt()
                }
                8 -> {
                    grade = nullableStringAdapter.fromJson(this)
                    bits = bits and 0xfffffeff.toInt()
                }
                9 -> {
                    hardBrakingCount = intAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull(
                            "hardBrakingCount",
                            "hardBrakingCount",
                            this
                        )
                    bits = bits and 0xfffffdff.toInt()
                }
                10 -> {
                    maxSpeed = doubleAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("maxSpeed", "maxSpeed", this)
                    bits = bits and 0xfffffbff.toInt()
                }
                11 -> {
                    memberDeviceId = nullableStringAdapter.fromJson(this)
                    bits = bits and 0xfffff7ff.toInt()
                }
                12 -> {
                    rejectCode = nullableStringAdapter.fromJson(this)
                    bits = bits and 0xffffefff.toInt()
                }
                13 -> {
                    rejectReason = nullableStringAdapter.fromJson(this)
                    bits = bits and 0xffffdfff.toInt()
                }
                14 -> {
                    speedingCount = intAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("speedingCount", "speedingCount", this)
                    bits = bits and 0xffffbfff.toInt()
                }
                15 -> {
                    startLocation = tripLocationSchemaAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("startLocation", "startLocation", this)
                }
                16 -> {
                    startTime = nullableStringAdapter.fromJson(this)
                    bits = bits and 0xfffeffff.toInt()
                }
                17 -> {
                    userLabeledDriverPassenger = nullableStringAdapter.fromJson(this)
                    bits = bits and 0xfffdffff.toInt()
                }
                18 -> {
                    userLabeledVehicleMode = nullableStringAdapter.fromJson(this)
                    bits = bits and 0xfffbffff.toInt()
                }
                19 -> {
                    vehicleModePrediction = nullableStringAdapter.fromJson(this)
                    bits = bits and 0xfff7ffff.toInt()
                }
                -1 -> {
                    // skipName drops the unknown key, and skipValue drops its whole value,
                    // including any nested object or array.
                    skipName()
                    skipValue()
                }
            }
        }
        // Runs only after hasNext has returned false, so the reader sits at the closing brace that
        // endObject expects.
        endObject()

        // The 18 defaulted parameters occupy bits 0 to 19, except bits 5 and 15. Their sum is
        // 1048575 - 32 - 32768 = 1015775, and clearing those bits from -1 gives -1 - 1015775 =
        // -1015776. Equality therefore means every defaulted key was seen.
        if (bits == -1015776) {
            // This direct call avoids reflection. The two locations still throw missingProperty if
            // their keys never appeared.
            TripDataSchema(
                id = id,
                averageSpeed = averageSpeed,
                distance = distance,
                driverPassengerPrediction = driverPassengerPrediction,
                duration = duration,
                endLocation = endLocation
                    ?: throw Util.missingProperty("endLocation", "endLocation", this),
                endTime = endTime,
                extremeBrakingCount = extremeBrakingCount,
                grade = grade,
                hardBrakingCount = hardBrakingCount,
                maxSpeed = maxSpeed,
                memberDeviceId = memberDeviceId,
                rejectCode = rejectCode,
                rejectReason = rejectReason,
                speedingCount = speedingCount,
                startLocation = startLocation
                    ?: throw Util.missingProperty("startLocation", "startLocation", this),
                startTime = startTime,
                userLabeledDriverPassenger = userLabeledDriverPassenger,
                userLabeledVehicleMode = userLabeledVehicleMode,
                vehicleModePrediction = vehicleModePrediction
            )
        } else {
            // Some defaulted parameters are missing: use the synthetic defaults constructor
            val localConstructor: Constructor<TripDataSchema> = constructorRef
                ?: TripDataSchema::class.java.getDeclaredConstructor(
                    String::class.java,
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    TripLocationSchema::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    TripLocationSchema::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Arguments must follow the looked-up types: the 20 properties, then bits as the mask,
            // then null for the marker. Set bits in the mask make the constructor use the default
            // for that position. For example, JSON with only id and the two locations leaves bits
            // at 0xfffffffe, so id is kept and the other 17 defaulted properties take defaults.
            localConstructor.newInstance(
                id, averageSpeed, distance, driverPassengerPrediction, duration,
                endLocation ?: throw Util.missingProperty("endLocation", "endLocation", this),
                endTime, extremeBrakingCount, grade, hardBrakingCount, maxSpeed, memberDeviceId,
                rejectCode, rejectReason, speedingCount,
                startLocation ?: throw Util.missingProperty("startLocation", "startLocation", this),
                startTime, userLabeledDriverPassenger, userLabeledVehicleMode, vehicleModePrediction,
                bits, null
            )
        }
    }

    /**
     * A null value throws instead of producing JSON null. Callers that need null output wrap this
     * adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: TripDataSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        value.run {
            // All 20 keys are written on every call, even when a value equals its default. The key
            // order follows these calls, not the order of the input that was read.
            writer.beginObject()
            writer.name("id")
            stringAdapter.toJson(writer, id)
            writer.name("averageSpeed")
            doubleAdapter.toJson(writer, averageSpeed)
            writer.name("distance")
            doubleAdapter.toJson(writer, distance)
            writer.name("driverPassengerPrediction")
            nullableStringAdapter.toJson(writer, driverPassengerPrediction)
            writer.name("duration")
            intAdapter.toJson(writer, duration)
            writer.name("endLocation")
            // The nested object's shape comes from whatever adapter Moshi supplied for
            // TripLocationSchema.
            tripLocationSchemaAdapter.toJson(writer, endLocation)
            writer.name("endTime")
            nullableStringAdapter.toJson(writer, endTime)
            writer.name("extremeBrakingCount")
            intAdapter.toJson(writer, extremeBrakingCount)
            writer.name("grade")
            nullableStringAdapter.toJson(writer, grade)
            writer.name("hardBrakingCount")
            intAdapter.toJson(writer, hardBrakingCount)
            writer.name("maxSpeed")
            doubleAdapter.toJson(writer, maxSpeed)
            writer.name("memberDeviceId")
            nullableStringAdapter.toJson(writer, memberDeviceId)
            writer.name("rejectCode")
            nullableStringAdapter.toJson(writer, rejectCode)
            writer.name("rejectReason")
            nullableStringAdapter.toJson(writer, rejectReason)
            writer.name("speedingCount")
            intAdapter.toJson(writer, speedingCount)
            writer.name("startLocation")
            tripLocationSchemaAdapter.toJson(writer, startLocation)
            writer.name("startTime")
            nullableStringAdapter.toJson(writer, startTime)
            writer.name("userLabeledDriverPassenger")
            nullableStringAdapter.toJson(writer, userLabeledDriverPassenger)
            writer.name("userLabeledVehicleMode")
            nullableStringAdapter.toJson(writer, userLabeledVehicleMode)
            writer.name("vehicleModePrediction")
            nullableStringAdapter.toJson(writer, vehicleModePrediction)
            writer.endObject()
        }
    }

    /**
     * Returns a fixed label naming the adapter and its target type, built through
     * StringBuilderUtil.buildString.
     */
    override fun toString(): String = StringBuilderUtil.buildString(
        36,
        "GeneratedJsonAdapter(TripDataSchema)",
        "toString(...)"
    )


}
