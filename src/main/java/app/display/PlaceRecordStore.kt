/*
 * Keeps roster entries as JSON strings in a SharedPreferences store, keyed by each entry's
 * acceptedAt as a decimal string. loadRoster must run first to set the preferences. saveEntry
 * serialises an entry and parseEntry reads one back. The EarningsDao overrides that touch storage
 * go through findLatest and saveEntry, inserting absent entries or rewriting stored ones; several
 * others return fixed values without touching storage.
 */
package app.display

import android.content.SharedPreferences
import app.contacts.dao.ContactsLazyHolder
import app.mapper.Entity
import app.network.ReferralTier
import app.probe.PreferencesProvider
import app.query.EarningsDao
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class PlaceRecordStore : EarningsDao {

    /**
     * Set only by loadRoster; any read or write before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferences: SharedPreferences

    override fun findById(id: Long): Entity? = null

    /**
     * Always writes, replacing any stored entry with the same acceptedAt; an argument that is not
     * a RosterEntry throws ClassCastException.
     */
    override fun idOf(entity: Entity): Long = saveEntry(entity as RosterEntry)

    override fun findNearest(id: Long, value: String): Any? = null

    override fun rankOf(entity: Entity): Int =
        findLatest((entity as RosterEntry).acceptedAt).run {
            when (this) {
                null -> 0
                else -> {
                    saveEntry(entity)

                    1
                }
            }
        }

    override fun timestampOf(entity: Entity): Long {
        val entry = entity as RosterEntry
        val id = entry.acceptedAt

        // Inserts only when the key is absent and leaves an existing entry as stored; either way
        // the result is acceptedAt.
        return when (findLatest(id)) {
            null -> saveEntry(entry)
            else -> id
        }
    }

    override fun clearById(id: Long): Int = 0

    override fun filterValid(entities: List<*>): List<Long> =
        entities.map { entry ->
            val id = (entry as RosterEntry).acceptedAt

            // Applies timestampOf's insert-if-absent rule to each element; the output keeps the
            // input order.
            when (findLatest(id)) {
                null -> saveEntry(entry)
                else -> id
            }
        }

    override fun listWithLimit(flag: Boolean, limit: Int): List<Entity> = listPage(limit)

    override fun search(query: String, scope: Int): List<Entity> = emptyList()

    override fun countMatching(list: List<*>, threshold: Boolean): Int = 0

    override fun countOf(list: List<*>): Int = -1

    // Looks up one stored entry per entry type code; the limit is not applied.
    override fun listPage(limit: Int): List<Entity> =
        listOf(
            IntValueD,
            IntValueB,
            IntValueA,
            IntValueC
        ).mapNotNull { type ->
            val value = preferences.getString(type.code().toString(), null)

            if (value != null) parseEntry(value) else null
        }

    override fun listFilteredLimit(query: String, scope: Int, limit: Int): List<Entity> = listPage(limit)

    /**
     * Saves every element through idOf, overwriting, and returns their keys in input order.
     */
    override fun sortedCopy(list: List<*>): List<Long> = list.map { idOf(it as RosterEntry) }

    override fun indexOf(id: Long): Int = -1

    override fun findLatest(id: Long): RosterEntry? =
        when (val value = preferences.getString(id.toString(), null)) {
            null -> null
            else -> parseEntry(value)
        }

    /**
     * Overwrites any entry with the same acceptedAt and returns that key. Each place keeps only
     * its measured size, under "paused".
     */
    fun saveEntry(entry: RosterEntry): Long {
        val json = JsonObject().apply {
            addProperty("accept", entry.acceptedAt)
            addProperty("dashboard", entry.dashboardId)
            addProperty("passed", entry.passedCount)
            addProperty("pass", entry.passCount)

            val places = entry.places.map {
                JsonObject().apply {
                    addProperty("paused", it.measuredSize)
                }
            }

            val array = JsonArray()

            places.forEach(array::add)

            add("places", array)
            
            addProperty("reach", entry.reachCount)
            addProperty("completed", entry.completedNote)
            addProperty("check", entry.checkNote)
        }

        // commit writes synchronously and its success flag is ignored; the key is the one
        // findLatest reads.
        preferences.edit().putString(entry.acceptedAt.toString(), json.toString()).commit()

        return entry.acceptedAt
    }

    fun parseEntry(string: String): RosterEntry {
        // Gson's get returns null for a missing key, so any absent field makes the accessor calls
        // below throw.
        val json = (ContactsLazyHolder.lazy.value as JsonParser).parse(string).asJsonObject

        val id = json.get("accept").asLong
        val dashboard = json.get("dashboard").asLong
        val passed = json.get("passed").asInt
        val pass = json.get("pass").asInt

        // Each stored place becomes a ReferralTier built from its "paused" number.
        val places: Array<ReferralTier> = json.get("places").asJsonArray.map {
            val item = it.asJsonObject

            ReferralTier(item.get("paused").asInt)
        }.toTypedArray()

        val reach = json.get("reach").asLong
        val completed = json.get("completed").asString
        val check = json.get("check").asString

        return RosterEntry(id, dashboard, passed, pass, places, reach, completed, check)
    }

    suspend fun loadRoster(): PlaceRecordStore {
        // Suspends while PreferencesProvider opens the "roster" store; returning this lets callers
        // chain straight into other calls.
        preferences = PreferencesProvider.getEncryptedPreferences("roster")

        return this
    }
}
