package app.data

import android.content.Context
import api.ApiClient
import app.codes.Flags
import app.config.ScanRecord2
import app.config3.CounterFirst
import app.config3.CounterSecond
import app.config3.CounterThird
import app.core.SessionSettings
import app.device.DeviceSnapshot2
import app.display.IntValueA
import app.display.IntValueB
import app.display.IntValueC
import app.display.IntValueD
import app.errors.ErrorFactory
import app.errors.RecordBase
import app.errors.SentRecord
import app.errors.TimedRecord
import app.dispatcher.IoDispatcher
import app.flow3.Dispatcher
import app.network.ClientOptions
import app.session2.Source
import app.state.BoundedBuffer
import app.statsapi.StatsApiImpl
import cache.CacheRecord
import com.example.tapestri.GatewayStart
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's data source on its server: the consent records and the items it keeps go to the
 * gateway the app's start set up, and are read back from it.
 */
class ServerRepository(
    val context: Context,
    settings: SessionSettings?,
    val api: Dispatcher?,
) : DataSource2 {

    val userIdProvider: () -> Boolean? = MeteredNetworkCheck(this)

    private val client: ApiClient?
        get() = GatewayStart.gateway?.let { ApiClient(StatsApiImpl(it.api.baseUrl), ClientOptions(context.packageName)) }

    override suspend fun isReady(): Boolean = GatewayStart.gateway != null

    override suspend fun createEmptyRecord(): Any? =
        CacheRecord(0L, null, System.currentTimeMillis(), null, "", null, null)

    /** The latest consent record the server holds, or null when it holds none. */
    override suspend fun findRecord(): ScanRecord2? = list("consent", "records").lastOrNull()?.let {
        val record = it.asJsonObject
        ScanRecord2(
            record["startTime"].asLong,
            record["endTime"].asLong,
            emptyArray<Source>(),
            record["duration"].asLong,
            listOf(IntValueA, IntValueB, IntValueC, IntValueD).first { type -> type.code() == record["config"].asInt },
            listOf(CounterFirst, CounterSecond, CounterThird).first { policy -> policy.size() == record["policy"].asInt },
            record["label"].asString,
            record["tag"].asString,
        )
    }

    /** Sends a consent record to the server: taken, or refused with the error. */
    override suspend fun fetchPage(scanRecord2: ScanRecord2): SentRecord = send("consent", "records", JsonObject().apply {
        addProperty("startTime", scanRecord2.startTime)
        addProperty("endTime", scanRecord2.endTime)
        addProperty("duration", scanRecord2.duration)
        addProperty("config", scanRecord2.config.code())
        addProperty("policy", scanRecord2.policy.size())
        addProperty("label", scanRecord2.label)
        addProperty("tag", scanRecord2.tag)
    })

    override suspend fun fetchRecords(id: Long): Any? = list("consent", "records")

    override suspend fun listEntries(): List<Any?> = list("items", "entries").toList()

    /** The latest item the server keeps under these flags and key, or null. */
    override suspend fun loadItem(flags: Flags, key: BoundedBuffer): Any? = list("items", "entries").lastOrNull {
        it.asJsonObject["flags"].asInt == flags.bits && it.asJsonObject["key"].asInt == key.code
    }

    override suspend fun loadDefault(): Any? = list("items", "entries").lastOrNull()

    override suspend fun saveItem(flags: Flags, key: BoundedBuffer): Any? = send("items", "entries", JsonObject().apply {
        addProperty("flags", flags.bits)
        addProperty("key", key.code)
    })

    /** The latest settings the server keeps for the app, or null when it keeps none. */
    suspend fun fetchSettings(): JsonObject? = list("items", "settings").lastOrNull()?.asJsonObject

    /** The item the server stored after the first [skip] ones, or null when it holds no more. */
    suspend fun loadFirstItem(skip: Long): JsonElement? = fetchItemsList(skip, 1).firstOrNull()

    /** At most [limit] of the items the server stored after the first [skip] ones, oldest first. */
    suspend fun fetchItemsList(skip: Long, limit: Int): List<JsonElement> =
        list("items", "entries").drop(skip.toInt()).take(limit)

    /** Page [page] (from 0) of the items the server keeps, [size] items a page. */
    suspend fun loadPagedItems(page: Long, size: Int): List<JsonElement> = fetchItemsList(page * size, size)

    /** Registers the device snapshot with the server, on the dispatcher given: taken, or refused with the error. */
    suspend fun executeRequest(request: app.dispatcher.Dispatcher, config: DeviceSnapshot2): SentRecord =
        withContext(if (request.value == IoDispatcher.INSTANCE.value) Dispatchers.IO else Dispatchers.Default) {
            send("devices", "register_device", Gson().toJsonTree(config).asJsonObject)
        }

    /** Sends the events to the server as one batch. */
    suspend fun postEvents(items: List<Any>): SentRecord = send("items", "events", Gson().toJsonTree(items))

    /** Records with the server the answer the device's registration was taken with. */
    suspend fun syncAttendance(result: TimedRecord): SentRecord =
        send("items", "attendance", JsonObject().apply { addProperty("answer", result.value?.toString()) })

    private suspend fun send(path: String, endpoint: String, body: JsonElement): SentRecord = try {
        val answer = request(path, endpoint, body.toString())
        if (answer.code in 200..299) TimedRecord(answer.body)
        else ErrorFactory.fromThrowable(IOException("${answer.action} refused: ${answer.code}"))
    } catch (e: IOException) {
        ErrorFactory.fromThrowable(e)
    }

    private suspend fun list(path: String, endpoint: String): JsonArray {
        val answer = request(path, endpoint, "")
        if (answer.code !in 200..299) throw IOException("${answer.action} refused: ${answer.code}")
        return JsonParser.parseString(answer.body).asJsonArray
    }

    private suspend fun request(path: String, endpoint: String, body: String): RecordBase =
        (client ?: throw IOException("no gateway")).sendRequest(endpoint, endpoint, body, path, emptyMap())
}
