package app.network

import api.ApiClient
import api.CustomDns
import api.DnsMode
import api.PingRequest
import app.alerts.GrandTotalRequest
import app.device.DeviceSnapshot2
import app.errors.RecordBase
import app.flows.FlowSource
import app.looper.ConfigLookup
import app.model.IntWrapper
import app.model.ItemsWithSource
import app.request.StringPair
import app.settings.BatchConfig
import app.timeout.TimeoutBase
import app.timeout.TimeoutConfig
import com.google.gson.JsonObject

/**
 * Sends a queued request to the gateway according to its payload type, then passes the resulting
 * record to the request's handler.
 */
class SyncRequestHandler(private val gateway: FlowSource) {
    suspend fun handleRequest(h: TimeoutBase) {
        // Only a TimeoutConfig carries both a payload (pair) and a handler, so any other TimeoutBase
        // throws here.
        val tRequest = h as? TimeoutConfig ?: throw NoWhenBranchMatchedException()
        // Every branch casts the gateway to ApiClient, so a FlowSource of any other type fails
        // with ClassCastException.
        val record: RecordBase = when (val payload = tRequest.pair) {
            is PingRequest ->
                (gateway as ApiClient).ping(payload)
            is DeviceSnapshot2 ->
                (gateway as ApiClient).registerDevice(payload)
            is ItemsWithSource ->
            (gateway as ApiClient).reportHike(payload)
            is BatchConfig ->
                (gateway as ApiClient).reportSaved(payload)
            is IntWrapper -> {
                val sGeneratedData = ConfigLookup.lookup("generated_data")
                val sInvite = ConfigLookup.lookup("invite")
                // The body is a JSON object with one property, named by the "national" lookup,
                // that holds the wrapped int.
                val body = JsonObject().apply {
                    addProperty(ConfigLookup.lookup("national"), payload.value)
                }.toString()
                (gateway as ApiClient).sendRequest(
                    endpoint = sInvite,
                    action = "invite",
                    body = body,
                    packageNameCode = sGeneratedData,
                    params = emptyMap()
                )
            }
            is StringPair -> {
                // Both pair values go out as params, and the body is empty.
                val sPC = ConfigLookup.lookup("game")
                val sGF = ConfigLookup.lookup("guide")
                (gateway as ApiClient).sendRequest(
                    endpoint = sGF,
                    action = "guide",
                    body = "",
                    packageNameCode = sPC,
                    params = mapOf(
                        ConfigLookup.lookup("market") to payload.first,
                        ConfigLookup.lookup("feedback") to payload.second
                    )
                )
            }
            is GrandTotalRequest -> {
                // This is the only branch that passes an explicit CustomDns: DEFAULT mode, with
                // false.
                val sPC = ConfigLookup.lookup("game")
                val sPG = ConfigLookup.lookup("grand_total")
                (gateway as ApiClient).sendRequest(
                    endpoint = sPG,
                    action = "grand_total",
                    body = "",
                    packageNameCode = sPC,
                    params = emptyMap(),
                    customDns = CustomDns(DnsMode.DEFAULT, false)
                )
            }
            else -> {
                // Payload types not matched above throw, so their handler never runs.
                throw NoWhenBranchMatchedException()
            }
        }
        // This runs only after the gateway call returns, so a thrown call skips the handler.
        tRequest.handler(record)
    }

}
