package com.ixtaren.pilgrimsdk.debugging.chucker

/** One recorded HTTP exchange, a row of the network inspector's transactions table. */
data class TransactionDao(
    val requestDate: Long,
    val responseDate: Long,
    val tookMs: Long,
    val protocol: String?,
    val method: String?,
    val url: String?,
    val host: String?,
    val path: String?,
    val scheme: String?,
    val requestContentLength: Long,
    val requestContentType: String?,
    val requestHeaders: String?,
    val requestBody: String?,
    val isRequestBodyPlainText: Boolean,
    val responseCode: Int,
    val responseMessage: String?,
    val error: String?,
    val responsePayloadSize: Long,
    val responseContentType: String?,
    val responseHeaders: String?,
    val responseBody: String?,
    val isResponseBodyPlainText: Boolean
)
