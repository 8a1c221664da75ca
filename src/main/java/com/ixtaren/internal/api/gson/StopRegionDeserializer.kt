package com.ixtaren.internal.api.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.ixtaren.api.types.StopRegion
import java.lang.reflect.Type

/** Reads a stop region from {"lat", "lng", "radius"}. */
class StopRegionDeserializer : JsonDeserializer<StopRegion> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): StopRegion {
        val region = json.asJsonObject
        return StopRegion(region["lat"].asDouble, region["lng"].asDouble, region["radius"].asDouble)
    }
}
