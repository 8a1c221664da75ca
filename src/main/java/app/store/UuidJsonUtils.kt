package app.store

import android.os.ParcelUuid
import com.google.gson.JsonArray

/** The JSON forms of a scan record's bytes and UUID lists. */
object UuidJsonUtils {
    /** The bytes as a JSON array of numbers, each from -128 to 127. */
    @JvmStatic
    fun bytesToJson(bytes: ByteArray): JsonArray = JsonArray().apply { bytes.forEach { add(it) } }

    /** The UUIDs in their string form, or null where the record has no list. */
    @JvmStatic
    fun uuidsToJson(uuids: List<ParcelUuid>?): JsonArray? =
        uuids?.let { list -> JsonArray().apply { list.forEach { add(it.uuid.toString()) } } }
}
