package api

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object RequestBodyProbe : () -> Boolean {
    // Tries the (String, MediaType) form first, then the older (MediaType, String) one.
    override fun invoke(): Boolean =
        runCatching {
            "".toRequestBody(null)
        }.recoverCatching {
            // Runs only when the first form throws; runCatching catches any Throwable, including
            // linkage errors.
            RequestBody.create(null, "")
        }.getOrNull() != null
}
