package com.chuckerteam.chucker.api.internal.data.entity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.chucker.entity.HttpHeader
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

/** One recorded HTTP call, as the detail screen reads it: headers (JSON lists), bodies, image. */
class HttpTransaction(
    val id: Long,
    val requestHeaders: String?,
    val requestBody: String?,
    val requestContentType: String?,
    val isRequestBodyPlainText: Boolean,
    val responseHeaders: String?,
    val responseBody: String?,
    val responseContentType: String?,
    val isResponseBodyPlainText: Boolean,
    val responseImageData: ByteArray?,
) {
    enum class Status { Requested, Complete, Failed }

    fun getRequestHeadersString(withMarkup: Boolean) = formatHeaders(requestHeaders, withMarkup)

    fun getResponseHeadersString(withMarkup: Boolean) = formatHeaders(responseHeaders, withMarkup)

    fun getFormattedRequestBody() = formatBody(requestBody, requestContentType)

    fun getFormattedResponseBody() = formatBody(responseBody, responseContentType)

    fun getResponseImageBitmap(): Bitmap? =
        responseImageData?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    private fun formatHeaders(json: String?, withMarkup: Boolean): String {
        val headers: List<HttpHeader> = json?.let {
            gson.fromJson(it, object : TypeToken<List<HttpHeader>>() {}.type)
        } ?: emptyList()
        return headers.joinToString("") {
            if (withMarkup) "<b>${it.name}: </b>${it.value}<br />" else "${it.name}: ${it.value}\n"
        }
    }

    private fun formatBody(body: String?, contentType: String?): String = when {
        body.isNullOrEmpty() -> ""
        contentType.orEmpty().contains("json", ignoreCase = true) ->
            runCatching { gson.toJson(JsonParser.parseString(body)) }.getOrDefault(body)
        else -> body
    }

    private companion object {
        val gson = GsonBuilder().setPrettyPrinting().create()
    }
}
