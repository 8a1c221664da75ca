package com.ixtaren.internal.network.l

import app.trail.TrailPoint
import com.google.gson.reflect.TypeToken
import com.ixtaren.internal.api.Fson

/** Writes trail points as the JSON that the server takes. */
object TrailSerializer {
    @JvmStatic
    fun toJson(trails: List<TrailPoint>): String = Fson.toJson(trails, object : TypeToken<List<TrailPoint>>() {})
}
