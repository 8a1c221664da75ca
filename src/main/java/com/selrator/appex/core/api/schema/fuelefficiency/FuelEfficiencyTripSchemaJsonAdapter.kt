/*
 * Decodes and encodes FuelEfficiencyTripSchema, the element type of FuelEfficiencyDataSchema's
 * trips list. fromJson reads the eight keys in any order into locals, while a bit mask records
 * whether tripStart appeared. After the object closes, the mask decides between the primary
 * constructor and the Kotlin defaults constructor reached through reflection. That constructor is
 * looked up once and cached in constructorRef. toJson writes every field under its fixed key.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FuelEfficiencyTripSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<FuelEfficiencyTripSchema>() {  
    /**
     * Branches 0 through 7 below depend on this exact order, and tripStart at position 2 lines up
     * with mask bit 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("orgId", "tripId", "tripStart", "score", "predictedGallonsUsed", "idealGallonsUsed", "gallonsUsedDelta", "events"))   
    /**
     * Shared by orgId, tripId and tripStart, although it is requested under the orgId name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "orgId") 
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "score") 
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "predictedGallonsUsed") 
    private val nullableListOfFuelEfficiencyEventSchemaAdapter: JsonAdapter<List<FuelEfficiencyEventSchema>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FuelEfficiencyEventSchema::class.java), emptySet(), "events") 
    
    @Volatile
    private var constructorRef: Constructor<FuelEfficiencyTripSchema>? = null
    
    override fun toString(): String =  StringBuilderUtil.buildString(46, "GeneratedJsonAdapter(FuelEfficiencyTripSchema)", "toString(...)")
    
    override fun fromJson(reader: JsonReader): FuelEfficiencyTripSchema {
        var orgId: String? = null
        var tripId: String? = null
        var tripStart: String? = null 
        var score: Int? = null
        var predictedGallonsUsed: Float? = null
        var idealGallonsUsed: Float? = null
        var gallonsUsedDelta: Float? = null
        var events: List<FuelEfficiencyEventSchema>? = null
        // All bits start set, meaning defaults apply; a bit is cleared when its key is seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> orgId = this.nullableStringAdapter.fromJson(reader)
                1 -> tripId = this.nullableStringAdapter.fromJson(reader)
                2 -> {
                    tripStart = this.nullableStringAdapter.fromJson(reader)
                    // Clears bit 2 (value 4) because tripStart is the third constructor parameter;
                    // this happens even for a JSON null, so an explicit null counts as present.
                    mask0 = mask0 and 0x0000004.inv()
                }
                3 -> score = this.nullableIntAdapter.fromJson(reader)
                4 -> predictedGallonsUsed = this.nullableFloatAdapter.fromJson(reader)
                5 -> idealGallonsUsed = this.nullableFloatAdapter.fromJson(reader)
                6 -> gallonsUsedDelta = this.nullableFloatAdapter.fromJson(reader)
                7 -> events = this.nullableListOfFuelEfficiencyEventSchemaAdapter.fromJson(reader)
                -1 -> {
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with tripStart in the input, mask0 becomes -1 and 4.inv() = -5, which equals
        // 0xfffffffb.toInt(), so the plain constructor takes every value. Without it, mask0 stays
        // -1 and control goes to the reflective branch.
        return if (mask0 == 0xfffffffb.toInt()) {
          FuelEfficiencyTripSchema(
              orgId = orgId,
              tripId = tripId,
              tripStart = tripStart,
              score = score,
              predictedGallonsUsed = predictedGallonsUsed,
              idealGallonsUsed = idealGallonsUsed,
              gallonsUsedDelta = gallonsUsedDelta,
              events = events
          )
        } else {
          // tripStart was absent: use the synthetic defaults constructor
          @Suppress("DEPRECATION_ERROR", "UNCHECKED_CAST")
          val localConstructor = this.constructorRef ?: FuelEfficiencyTripSchema::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              Int::class.javaObjectType,
              Float::class.javaObjectType,
              Float::class.javaObjectType,
              Float::class.javaObjectType,
              List::class.java,
              Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
          // Both the parameter types above and these arguments follow the declared property order
          // plus the mask and a null marker. Changing a property of FuelEfficiencyTripSchema
          // without updating both lists breaks this call at runtime. Bit 2 set makes it use
          // tripStart's default.
          localConstructor.newInstance(
              orgId,
              tripId,
              tripStart,
              score,
              predictedGallonsUsed,
              idealGallonsUsed,
              gallonsUsedDelta,
              events,
              mask0,
              null
          )
            }
      }
    
    override fun toJson(writer: JsonWriter, value: FuelEfficiencyTripSchema?) {
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in declaration order whatever the input order, and whether null
        // values appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("orgId")
        this.nullableStringAdapter.toJson(writer, value.orgId)
        writer.name("tripId")
        this.nullableStringAdapter.toJson(writer, value.tripId)
        writer.name("tripStart")
        this.nullableStringAdapter.toJson(writer, value.tripStart)
        writer.name("score")
        this.nullableIntAdapter.toJson(writer, value.score)
        writer.name("predictedGallonsUsed")
        this.nullableFloatAdapter.toJson(writer, value.predictedGallonsUsed)
        writer.name("idealGallonsUsed")
        this.nullableFloatAdapter.toJson(writer, value.idealGallonsUsed)
        writer.name("gallonsUsedDelta")
        this.nullableFloatAdapter.toJson(writer, value.gallonsUsedDelta)
        writer.name("events")
        this.nullableListOfFuelEfficiencyEventSchemaAdapter.toJson(writer, value.events)
        writer.endObject()
    }
}
