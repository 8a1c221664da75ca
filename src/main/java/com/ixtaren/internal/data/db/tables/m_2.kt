package com.ixtaren.internal.data.db.tables

import beacon.scan.Database
import pilgrim.data.LocationHistoryPoint

/** The location history: each fix the SDK took, with what it made of it. */
class m_2(db: Database) : JsonRowTable<LocationHistoryPoint>(db, "location_history", LocationHistoryPoint::class.java) {

    fun a(query: c_2): List<LocationHistoryPoint> = read(query.limit, query.newestFirst)

    /** Which points to read: a() newest first, b(n) at most n. */
    class c_2 {
        internal var newestFirst = false
        internal var limit = Int.MAX_VALUE

        fun a(): c_2 = apply { newestFirst = true }

        fun b(limit: Int): c_2 = apply { this.limit = limit }
    }
}
