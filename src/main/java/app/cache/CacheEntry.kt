package app.cache

/** What CacheUpdater keeps for a key: the value the fetch gave and the rank of the entry it came from. */
data class CacheEntry(val value: Long, val rank: Int?)
