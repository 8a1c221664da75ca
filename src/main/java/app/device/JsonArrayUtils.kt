package app.device

import com.google.gson.JsonArray
import com.google.gson.JsonElement

/**
 * Each Int becomes a JSON number in list order; an empty list gives an empty array.
 */
fun List<Int>.toJsonArray(): JsonArray {
    val jsonArray = JsonArray()
    for (item in this) {
        jsonArray.add(item)
    }
    return jsonArray
}

/**
 * Calls transform once per item, one after another; if transform throws, no array is returned.
 */
suspend fun <T> List<T>.mapToJsonArray(transform: suspend (T) -> JsonElement): JsonArray {
    val jsonArray = JsonArray()
    for (item in this) {
        jsonArray.add(transform(item))
    }
    return jsonArray
}
