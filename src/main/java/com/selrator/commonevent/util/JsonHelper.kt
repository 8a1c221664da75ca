/*
 * Wraps one shared kotlinx Json instance so that encoding and decoding, to strings or JsonElement
 * trees, all use the same settings.
 */
package com.selrator.commonevent.util

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

object JsonHelper {
    /**
     * Defaults are written when encoding, and decoding skips unknown keys and accepts lenient
     * input such as unquoted strings.
     */
    val json: Json = Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
        isLenient = true
    }

    inline fun <reified T> fromJsonElement(jsonElement: JsonElement): T = json.decodeFromJsonElement<T>(jsonElement)

    inline fun <reified T> fromJsonString(jsonString: String): T  = json.decodeFromString<T>(jsonString)

    inline fun <reified T> toJsonElement(dataBean: T): JsonElement = json.encodeToJsonElement<T>(dataBean)

    inline fun <reified T> toJsonString(dataBean: T): String  = json.encodeToString<T>(dataBean)

}
