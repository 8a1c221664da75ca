/*
 * Runs Retrofit calls and turns every outcome into an ArityResponse instead of throwing. call
 * suspends and execute blocks; both report failures to the ExceptionManager and pass the Response,
 * or null, to parseResponse for classification. Failures during parsing become ErrorNotOk carrying
 * the HTTP code when a response exists, else 0. create delegates service creation to the injected
 * Retrofit.
 */
package com.selrator.appex.core.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.ArityResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import kotlin.coroutines.cancellation.CancellationException

internal class NetworkingImpl(
    private val apiFactory: Retrofit,
    private val exceptionManager: ExceptionManager
) : Networking {
    override suspend fun <T> call(call: Call<T>): ArityResponse<T> {
        val response = try {
            call.awaitResponse()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
            null
        }
        return try {
            parseResponse(response)
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
            if (response != null) {
                ArityResponse.ErrorNotOk(response.code(), ex.message.toString())
            } else {
                ArityResponse.ErrorNotOk(0, ex.message.toString())
            }
        }
    }

    override fun <T> execute(call: Call<T>): ArityResponse<T> {
        val response = try {
            call.execute()
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
            null
        }
        return try {
            parseResponse(response)
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
            if (response != null) {
                ArityResponse.ErrorNotOk(response.code(), ex.message.toString())
            } else {
                ArityResponse.ErrorNotOk(0, ex.message.toString())
            }
        }
    }

    override fun <T> create(clazz: Class<T>): T {
        return apiFactory.create(clazz)
    }

    /**
     * Null becomes ErrorNotOk(0); a non-2xx code such as 404 becomes ErrorNotOk(404, message); a
     * 2xx response with a body is Success. A 2xx response with a null body, such as 204, is
     * ErrorNoBody unless emptyBodyAllowed passes.
     */
    private fun <T> parseResponse(response: Response<T>?): ArityResponse<T> {
        return when {
            response == null ->
                ArityResponse.ErrorNotOk(0, "Connection to web server failed or response object is null")
            !response.isSuccessful || response.code() !in 200 until 300 ->
                ArityResponse.ErrorNotOk(response.code(), response.message())
            else -> {
                val body = response.body()
                when {
                    body != null ->
                        ArityResponse.Success(body, response.code())
                    // The raw response's string form includes the request URL. Success then
                    // carries a null body, so callers must accept null.
                    emptyBodyAllowed(response.raw().toString()) ->
                        ArityResponse.Success(null as T, response.code())
                    else ->
                        ArityResponse.ErrorNoBody(response.code(), response.message())
                }
            }
        }
    }

    /**
     * A plain substring match on the whole raw response description.
     */
    private fun emptyBodyAllowed(requestUrl: String) = requestUrl.contains("unenrollment")
}
