package app.feedback

import api.ApiClient
import app.config.TargetedSource
import app.display.FailureResult
import app.display.OutcomeBase
import app.display.SuccessResult
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException

/**
 * The gateway's feedback paths: each request goes to the path named by its target with its value
 * and flags, and its listener is answered with what the gateway stored, or with the failure.
 */
open class SourceFlow(private val client: ApiClient) {

    suspend fun onRequest(req: TargetedSource) {
        val outcome: OutcomeBase = try {
            val body = JsonObject().apply {
                addProperty("value", req.value)
                addProperty("flags", req.dispatcher.bits)
            }
            val reply = client.sendRequest(req.name, req.name, body.toString(), "feedback", emptyMap())
            if (reply.code !in 200..299) throw IOException("${reply.action} refused: ${reply.code}")
            SuccessResult(answer(req, JsonParser.parseString(reply.body).asJsonObject["stored"].asLong))
        } catch (e: IOException) {
            FailureResult(e)
        }
        @Suppress("UNCHECKED_CAST")
        (req.listener as (Any?) -> Any?)(outcome)
    }

    /** What a request is answered with, given the number the gateway stored it under. */
    protected open fun answer(req: TargetedSource, stored: Long): Any? = stored
}
