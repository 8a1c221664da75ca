/*
 * Reads and writes FuelEfficiencyEventSchema, the element type of each trip's events list, as a
 * JSON object with keys "id" and "type". fromJson collects values into locals in any key order,
 * skips unmatched keys, and constructs the event once the object ends. toJson always emits id and
 * then type. It rejects a null event outright instead of writing JSON null.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
internal class FuelEfficiencyEventSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<FuelEfficiencyEventSchema>() {  
    /**
     * Positions 0 and 1 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("id", "type"))   
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id") 
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    
    override fun toString(): String =  StringBuilderUtil.buildString(47, "GeneratedJsonAdapter(FuelEfficiencyEventSchema)", "toString(...)")
    
    override fun fromJson(reader: JsonReader): FuelEfficiencyEventSchema {
        var id: Int? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = this.nullableIntAdapter.fromJson(reader)
                1 -> type = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                  // Skipping both name and value keeps the reader aligned even when the unknown
                  // value is an array or object.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FuelEfficiencyEventSchema(
            id = id,
            type = type
        )
      }
    
    override fun toJson(writer: JsonWriter, value: FuelEfficiencyEventSchema?) {
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value.id)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
