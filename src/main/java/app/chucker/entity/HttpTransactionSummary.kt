/*
 * Holds a read-only summary of one HTTP transaction, exposing its fields through getters and
 * deriving a total size, a timing label and a status from them; nullable fields stand for data not
 * yet known.
 */
package app.chucker.entity

import app.format.FormatUtils
import com.chuckerteam.chucker.api.internal.data.entity.HttpTransaction

class HttpTransactionSummary(
    private var id: Long,
    private var requestDate: Long?,
    private var tookMs: Long?,
    private var protocol: String?,
    private var method: String?,
    private var host: String?,
    private var path: String?,
    private var scheme: String?,
    private var responseCode: Int?,
    private var requestContentLength: Long?,
    private var responseContentLength: Long?,
    private var error: String?,
) {

    fun formatBytes(bytes: Long): String {
        return FormatUtils.formatByteCount(bytes, true)
    }

    /**
     * Null lengths count as zero, so a null request length and a 2048 response length format 2048.
     */
    fun getFormattedTotalSize(): String = formatBytes(
        (requestContentLength ?: 0L) + (responseContentLength ?: 0L)
    )

    /**
     * A null scheme becomes empty and compares false; matching ignores case.
     */
    fun isHttps() = scheme.orEmpty().lowercase() == "https"

    /**
     * Gives null while tookMs is null, otherwise e.g. 120 becomes "120 ms".
     */
    fun formatTookMs() = tookMs?.let { "$it ms" }
    fun getHost(): String? {
        return host
    }

    fun getId(): Long {
        return id
    }

    fun getMethod(): String? {
        return method
    }

    fun getPath(): String? {
        return path
    }

    fun getRequestDate(): Long? {
        return requestDate
    }

    fun getResponseCode(): Int? {
        return responseCode
    }

    /**
     * Error wins over response code: an error with code 200 still reports Failed.
     */
    fun getStatus(): HttpTransaction.Status {
        return when {
            error != null -> HttpTransaction.Status.Failed
            responseCode == null -> HttpTransaction.Status.Requested
            else -> HttpTransaction.Status.Complete
        }
    }
}
