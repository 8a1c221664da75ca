package api

import app.device.DeviceSnapshot2
import app.errors.RecordBase
import app.flows.FlowSource
import app.model.ItemsWithSource
import app.network.ClientOptions
import app.network.ContentLengthInterceptor
import app.network.EarningStatsInterceptor
import app.settings.BatchConfig
import app.statsapi.StatsApiImpl
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The app's gateway client: each call goes out over OkHttp and comes back as a RecordBase. */
class ApiClient(private val api: StatsApiImpl, options: ClientOptions) : FlowSource {

    private val gson = Gson()

    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(EarningStatsInterceptor(options.clientKey))
        .addInterceptor(ContentLengthInterceptor { length: Any? -> options.onContentLength(length as Long) })
        .build()

    suspend fun ping(request: PingRequest): RecordBase = call("ping", "ping", null)

    suspend fun registerDevice(snapshot: DeviceSnapshot2): RecordBase =
        call("devices", "register_device", gson.toJson(snapshot))

    suspend fun reportHike(items: ItemsWithSource): RecordBase =
        call("hikes", "report_hike", gson.toJson(items))

    suspend fun reportSaved(config: BatchConfig): RecordBase =
        call("saved", "report_saved", gson.toJson(config))

    suspend fun sendRequest(
        endpoint: String,
        action: String,
        body: String,
        packageNameCode: String,
        params: Map<String, String>,
        customDns: CustomDns? = null,
    ): RecordBase {
        val url = "${api.baseUrl}/$packageNameCode/$endpoint".toHttpUrl().newBuilder()
        params.forEach { (name, value) -> url.addQueryParameter(name, value) }
        val requestClient = if (customDns == null) client else client.newBuilder().dns(customDns).build()
        return execute(requestClient, action, url.build().toString(), body.ifEmpty { null })
    }

    private suspend fun call(path: String, action: String, json: String?): RecordBase =
        execute(client, action, "${api.baseUrl}/$path", json)

    private suspend fun execute(client: OkHttpClient, action: String, url: String, json: String?): RecordBase =
        withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url)
            if (json == null) request.get() else request.post(json.toRequestBody(JSON))
            client.newCall(request.build()).execute().use { response ->
                RecordBase(action, response.code, response.body?.string().orEmpty())
            }
        }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
