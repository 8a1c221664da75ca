package settings

import app.foursquare.ApiResponse
import com.google.gson.reflect.TypeToken
import com.ixtaren.api.types.ResponseV2
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.network.FoursquareError
import request.Request
import requests.RequestClient
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Runs the SDK's calls: posts each one's form to the server that RequestClient was set up with and reads its reply. */
class SettingsStore {

    fun <T> execute(request: Request<T>): ApiResponse<T> {
        val client = RequestClient.instance ?: return ApiResponse(0, null, FoursquareError.NETWORK_UNAVAILABLE)
        val form = request.params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        val code: Int
        val body: String
        var connection: HttpURLConnection? = null
        try {
            connection = URL(client.baseUrl + request.path).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
            code = connection.responseCode
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            body = stream?.use { String(it.readBytes()) } ?: ""
        } catch (e: IOException) {
            return ApiResponse(0, null, FoursquareError.NETWORK_UNAVAILABLE)
        } finally {
            connection?.disconnect()
        }
        val error = when {
            code == 401 || code == 403 -> FoursquareError.NOT_AUTHORIZED
            code >= 500 -> FoursquareError.SERVER_ERROR
            code >= 400 -> FoursquareError.CLIENT_ERROR
            else -> null
        }
        if (error != null) {
            return ApiResponse(code, null, error)
        }
        val reply: ResponseV2<T>? = Fson.fromJson(body, TypeToken.getParameterized(ResponseV2::class.java, request.resultType).type)
        return ApiResponse(code, reply?.result, null)
    }
}
