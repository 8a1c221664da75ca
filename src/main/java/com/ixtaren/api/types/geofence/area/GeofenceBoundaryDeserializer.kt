package com.ixtaren.api.types.geofence.area

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.ixtaren.api.types.LatLng
import java.lang.reflect.Type

/**
 * Reads a boundary by its "type": "circle" with "center" and "radius", or "polygon" with
 * "points".
 */
class GeofenceBoundaryDeserializer : JsonDeserializer<Boundary> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Boundary {
        val boundary = json.asJsonObject
        return when (val type = boundary["type"]?.asString) {
            "circle" -> CircularBoundary(context.deserialize(boundary["center"], LatLng::class.java), boundary["radius"].asDouble)
            "polygon" -> PolygonBoundary(boundary["points"].asJsonArray.map { context.deserialize<LatLng>(it, LatLng::class.java) })
            else -> throw JsonParseException("Unknown boundary type: $type")
        }
    }
}
