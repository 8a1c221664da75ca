/*
 * Converts between JSON objects and FuelEfficiencyDataSchema by matching the two keys
 * "averageScore" and "trips". Reading walks the object once and hands each recognised value to a
 * nested adapter obtained from Moshi at construction. The schema is built only after the closing
 * brace, so keys may arrive in any order. Writing emits the same two keys in a fixed order, and
 * the trip list goes to the adapter Moshi supplies for FuelEfficiencyTripSchema lists.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.selrator.obfuscated.core.StringBuilderUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
internal class FuelEfficiencyDataSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<FuelEfficiencyDataSchema>() {  
    /**
     * selectName returns the position in this list, so 0 must stay averageScore and 1 must stay
     * trips for the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("averageScore", "trips"))   
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "averageScore") 
    private val nullableListOfFuelEfficiencyTripSchemaAdapter: JsonAdapter<List<FuelEfficiencyTripSchema>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FuelEfficiencyTripSchema::class.java), emptySet(), "trips")
    
    override fun toString(): String =  StringBuilderUtil.buildString(46, "GeneratedJsonAdapter(FuelEfficiencyDataSchema)", "toString(...)")
    
    override fun fromJson(reader: JsonReader): FuelEfficiencyDataSchema {
        var averageScore: Int? = null
        var trips: List<FuelEfficiencyTripSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and a missing key leaves its local
            // null.
            when (reader.selectName(this.options)) {
                0 -> averageScore = this.nullableIntAdapter.fromJson(reader)
                1 -> trips = this.nullableListOfFuelEfficiencyTripSchemaAdapter.fromJson(reader)
                -1 -> {
                  // Unknown names yield -1; skipping both the name and its whole value, including
                  // nested arrays or objects, leaves the reader at the next key.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FuelEfficiencyDataSchema(
            averageScore = averageScore,
            trips = trips
        )
      }
    
    override fun toJson(writer: JsonWriter, value: FuelEfficiencyDataSchema?) {
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("averageScore")
        this.nullableIntAdapter.toJson(writer, value.averageScore)
        writer.name("trips")
        this.nullableListOfFuelEfficiencyTripSchemaAdapter.toJson(writer, value.trips)
        writer.endObject()
    }
}
