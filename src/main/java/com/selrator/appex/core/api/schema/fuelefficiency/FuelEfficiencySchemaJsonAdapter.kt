/*
 * Parses the outer response object and pulls out only its "data" key. That value goes to the
 * adapter Moshi returns for FuelEfficiencyDataSchema, which in turn reads scores and trips. Any
 * other top-level key is skipped, and an absent data key yields a wrapper whose data is null.
 * Writing mirrors this with a single data entry.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
internal class FuelEfficiencySchemaJsonAdapter(moshi: Moshi) : JsonAdapter<FuelEfficiencySchema>() {  
    /**
     * With a single entry, selectName yields 0 for data and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("data"))   
    private val nullableFuelEfficiencyDataSchemaAdapter: JsonAdapter<FuelEfficiencyDataSchema?> = moshi.adapter(FuelEfficiencyDataSchema::class.java, emptySet(), "data")
    
    override fun toString(): String =  StringBuilderUtil.buildString(42, "GeneratedJsonAdapter(FuelEfficiencySchema)", "toString(...)")
    
    override fun fromJson(reader: JsonReader): FuelEfficiencySchema {
        var `data`: FuelEfficiencyDataSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> `data` = this.nullableFuelEfficiencyDataSchemaAdapter.fromJson(reader)
                -1 -> {
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FuelEfficiencySchema(
            `data` = `data`
        )
      }
    
    override fun toJson(writer: JsonWriter, value: FuelEfficiencySchema?) {
        // A null wrapper is rejected here, so it becomes JSON null only when this adapter is
        // wrapped with nullSafe().
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.nullableFuelEfficiencyDataSchemaAdapter.toJson(writer, value.`data`)
        writer.endObject()
    }
}
