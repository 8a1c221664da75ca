package app.network

import app.coroutine.ClientIdentity
import app.core.ReportEntry
import app.referral.TaggedKey
import com.google.gson.Gson

object SyncHelper {

    /**
     * Built on the first getGson call and then reused; the default lazy mode creates it only once,
     * even across threads.
     */
    private val gsonLazy = lazy {
        Gson()
    }

    fun getGson(): Gson{
        return gsonLazy.value
    }
    suspend fun buildRecord(
        entry: ReportEntry,
        identity: ClientIdentity,
        flag: Boolean
    ): TaggedKey {
        // label is null only when flag is set and the category is "earn_money". The category
        // is also the key for name.
        return TaggedKey(
            key = identity.fetch("up_to_date").orEmpty(),
            label = if (flag && entry.category == "earn_money") null
            else entry.label,
            tag = entry.description,
            count = entry.rank,
            startMillis = entry.minDuration,
            endMillis = entry.maxDuration,
            enabled = entry.enabled,
            code = null,
            detail = entry.tag,
            name = identity.fetch(entry.category).orEmpty(),
        )
    }
}
