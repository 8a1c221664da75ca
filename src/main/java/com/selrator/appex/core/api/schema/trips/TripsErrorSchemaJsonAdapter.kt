/*
 * Converts TripsErrorSchema to and from JSON while keeping the constructor's default values.
 * Reading clears one bit of a mask for each known key it sees. If both keys were present it calls
 * the plain constructor; otherwise it calls the defaults-aware constructor with that mask, so
 * missing properties take their defaults. That constructor is looked up by reflection once and
 * cached. Writing emits both keys.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TripsErrorSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripsErrorSchema>() {
    @Volatile
    private var constructorRef: Constructor<TripsErrorSchema>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String = "GeneratedJsonAdapter(TripsErrorSchema)"

    override fun fromJson(reader: JsonReader): TripsErrorSchema {
        var code: String? = null
        var message: String? = null
        // Bits left set mark properties absent from the JSON, so their defaults are used.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared whenever the key appears, even with a null value, so an
                    // explicit null is kept rather than replaced by the default.
                    mask = mask and 1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Clearing bits 0 and 1 from -1 gives -4, meaning both keys were present, so no defaults
        // are needed.
        if (mask == -4) {
            return TripsErrorSchema(
                code = code,
                message = message
            )
        }
        val constructor = this.constructorRef ?: TripsErrorSchema::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // For example, if only "code" was seen, the mask is -2, so bit 1 stays set and message
        // takes its default. The last argument fills the marker slot with null.
        return constructor.newInstance(code, message, mask, null)
    }

    override fun toJson(writer: JsonWriter, schema: TripsErrorSchema?) {
        schema ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, schema.code)
        writer.name("message")
        nullableStringAdapter.toJson(writer, schema.message)
        writer.endObject()
    }
}
