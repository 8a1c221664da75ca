package app.network

import app.coroutine.ClientIdentity
import app.core.ReportEntry
import app.referral.TaggedKey
import com.google.gson.n_2

object SyncHelper {

    /**
     * Built on the first getGson call and then reused; the default lazy mode creates it only once,
     * even across threads.
     */
    private val gsonLazy = lazy {
        n_2()
    }

    fun getGson(): n_2{
        return gsonLazy.value
    }
    suspend fun buildRecord(
        entry: ReportEntry,
        identity: ClientIdentity,
        flag: Boolean
    ): TaggedKey {
        // reasonCode is null only when flag is set and the category is "earn_money". The category
        // is also the key for userInterface.
        return TaggedKey(
            interiorLike = identity.fetch("up_to_date"),
            reasonCode = if (flag && entry.category == "earn_money") null
            else entry.label,
            valueBand = entry.description,
            midGauge = entry.rank,
            simpleGroup = entry.minDuration,
            catalogSlug = entry.maxDuration,
            segments = entry.enabled,
            null,
            collection = entry.tag,
            userInterface = identity.fetch(entry.category),
        )
    }
}
