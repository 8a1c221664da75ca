/*
 * Converts UserBehaviorRequestSchema to and from JSON, with every property nullable and optional.
 * fromJson matches each key against options, reads it with the nullable adapter for its type, and
 * clears that property's bit in a mask. If all twelve keys were seen, it calls the normal
 * constructor. Otherwise it calls the Kotlin defaults constructor, found by reflection and cached
 * in constructorRef, and passes the mask so that absent properties get their default. toJson
 * writes all twelve names in the same order as options.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
/**
 * GeneratedJsonAdapter for [UserBehaviorRequestSchema]
 */
class UserBehaviorRequestSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserBehaviorRequestSchema>() {

    @Volatile
    private var constructorRef: Constructor<UserBehaviorRequestSchema>? = null

    /**
     * Moshi options for JSON.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "origin", "dayOfWeek", "departureDayOfWeek", "departureTime", "destination", "arrivalDayOfWeek",
        "arrivalTime", "limit",
        "demo", "commuteId", "commuteFreqLessThan", "commuteFreqGreaterThan",
    )

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [UserLocationSchema].
     */
    private val nullableUserLocationSchemaAdapter: JsonAdapter<UserLocationSchema?> =
        MoshiAdapters.createAdapter(moshi, UserLocationSchema::class.java, "origin", "adapter(...)")

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [String].
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapters.createAdapter(moshi, String::class.java, "dayOfWeek", "adapter(...)")

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [Int].
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        MoshiAdapters.createAdapter(moshi, Int::class.javaObjectType, "departureDayOfWeek", "adapter(...)")

    /**
     * Adapter for Moshi to convert Kotlin object into JSON of type [Boolean].
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        MoshiAdapters.createAdapter(moshi, Boolean::class.javaObjectType, "isDemo", "adapter(...)")

    /**
     * Convert the contents of [jsonReader] into a [UserBehaviorRequestSchema].
     *
     * @param jsonReader JsonReader
     * @return UserBehaviorRequestSchema instance with [jsonReader]
     */
    override fun fromJson(jsonReader: JsonReader): UserBehaviorRequestSchema {
        // Each bit still set marks a property absent from the JSON
        var mask = -1
        // These locals map one-to-one, in order, to option indices 0 to 11 and to the constructor
        // parameters; for example string2 holds commuteId and integer5 holds limit.
        var userLocationSchema: UserLocationSchema? = null
        var string: String? = null
        var integer: Int? = null
        var integer2: Int? = null
        var userLocationSchema2: UserLocationSchema? = null
        var integer3: Int? = null
        var integer4: Int? = null
        var integer5: Int? = null
        var boolean: Boolean? = null
        var string2: String? = null
        var integer6: Int? = null
        var integer7: Int? = null

        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown name, which is
            // then skipped along with its value and so ignored.
            when (jsonReader.selectName(options)) {
                0 -> {
                    userLocationSchema =
                        nullableUserLocationSchemaAdapter.fromJson(jsonReader)
                    // Each negative constant equals the bitwise complement of one bit, so ANDing
                    // clears exactly that bit: -2 is ~1, which clears bit 0 for origin. A JSON
                    // null still clears the bit, because the key was present.
                    mask = mask and -2
                }

                1 -> {
                    string = nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and -3
                }

                2 -> {
                    integer = nullableIntAdapter.fromJson(jsonReader)
                    mask = mask and -5
                }

                3 -> {
                    integer2 = nullableIntAdapter.fromJson(jsonReader)
                    mask = mask and -9
                }

                4 -> {
                    userLocationSchema2 =
                        nullableUserLocationSchemaAdapter.fromJson(jsonReader)
                    mask = mask and -17
                }

                5 -> {
                    integer3 = nullableIntAdapter.fromJson(jsonReader)
                    mask = mask and -33
                }

                6 -> {
                    integer4 = nullableIntAdapter.fromJson(jsonReader)
                    mask = mask and -65
                }

                7 -> {
                    integer5 = nullableIntAdapter.fromJson(jsonReader)
                    // -129 is ~128, so this clears bit 7 for limit; with only origin and limit
                    // present, the mask ends as -1 and -2 and -129, which equals -130.
                    mask = mask and -129
                }

                8 -> {
                    boolean = nullableBooleanAdapter.fromJson(jsonReader)
                    mask = mask and -257
                }

                9 -> {
                    string2 = nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and -513
                }

                10 -> {
                    integer6 = nullableIntAdapter.fromJson(jsonReader)
                    mask = mask and -1025
                }

                11 -> {
                    integer7 = nullableIntAdapter.fromJson(jsonReader)
                    // -2049 is ~2048, which clears bit 11, the last of the twelve property bits.
                    mask = mask and -2049
                }

                -1 -> {
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        // -4096 is -1 with its twelve low bits cleared, so this holds only when every key appeared
        // at least once. The -130 case above fails this test and uses the defaults constructor
        // instead.
        if (mask == -4096) {
            return UserBehaviorRequestSchema(
                origin = userLocationSchema,
                dayOfWeek = string,
                departureDayOfWeek = integer,
                departureTime = integer2,
                destination = userLocationSchema2,
                arrivalDayOfWeek = integer3,
                arrivalTime = integer4,
                limit = integer5,
                isDemo = boolean,
                commuteId = string2,
                commuteFreqLessThan = integer6,
                commuteFreqGreaterThan = integer7,
            )
        }
        // Missing properties take their defaults through the synthetic defaults constructor
        val localConstructor: Constructor<UserBehaviorRequestSchema> = this.constructorRef
            ?: UserBehaviorRequestSchema::class.java.getDeclaredConstructor(
                UserLocationSchema::class.java, String::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType, UserLocationSchema::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The mask goes in as the primitive int argument, and the trailing null fills the marker
        // parameter. Bits still set tell the constructor to use the default for that parameter, so
        // bits 1 to 6 and 8 to 11 in the -130 example become null. Reflection errors from this
        // call are not caught here.
        return localConstructor.newInstance(
            userLocationSchema, string, integer, integer2, userLocationSchema2, integer3, integer4, integer5,
            boolean, string2, integer6, integer7, mask, null,
        )
    }

    /**
     * Convert [value] into a JSON using [jsonWriter].
     *
     * @param jsonWriter JsonWriter
     * @param value UserBehaviorRequestSchema
     */
    override fun toJson(jsonWriter: JsonWriter, value: UserBehaviorRequestSchema?) {
        // A null root value is rejected; callers who need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written, even for null properties; whether a null pair shows up in the
        // output is decided by the writer's serializeNulls setting.
        jsonWriter.beginObject()
        jsonWriter.name("origin")
        nullableUserLocationSchemaAdapter.toJson(jsonWriter, value.origin)
        jsonWriter.name("dayOfWeek")
        nullableStringAdapter.toJson(jsonWriter, value.dayOfWeek)
        jsonWriter.name("departureDayOfWeek")
        nullableIntAdapter.toJson(jsonWriter, value.departureDayOfWeek)
        jsonWriter.name("departureTime")
        nullableIntAdapter.toJson(jsonWriter, value.departureTime)
        jsonWriter.name("destination")
        nullableUserLocationSchemaAdapter.toJson(jsonWriter, value.destination)
        jsonWriter.name("arrivalDayOfWeek")
        nullableIntAdapter.toJson(jsonWriter, value.arrivalDayOfWeek)
        jsonWriter.name("arrivalTime")
        nullableIntAdapter.toJson(jsonWriter, value.arrivalTime)
        jsonWriter.name("limit")
        nullableIntAdapter.toJson(jsonWriter, value.limit)
        jsonWriter.name("demo")
        nullableBooleanAdapter.toJson(jsonWriter, value.isDemo)
        jsonWriter.name("commuteId")
        nullableStringAdapter.toJson(jsonWriter, value.commuteId)
        jsonWriter.name("commuteFreqLessThan")
        nullableIntAdapter.toJson(jsonWriter, value.commuteFreqLessThan)
        jsonWriter.name("commuteFreqGreaterThan")
        nullableIntAdapter.toJson(jsonWriter, value.commuteFreqGreaterThan)
        jsonWriter.endObject()
    }

    /**
     * @return [String]: The string representation of this adapter.
     */
    override fun toString(): String =
        StringBuilderUtil.buildString(47, "GeneratedJsonAdapter(UserBehaviorRequestSchema)", "toString(...)")
}
