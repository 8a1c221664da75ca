package com.ixtaren.internal.data.db.tables

import beacon.scan.Database
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.api.types.GoogleMotionReading
import com.ixtaren.internal.api.types.LocationAuthorization
import pilgrim.data.LocationHistoryPoint
import pilgrim.data.WifiScanResult

/** The location history: each fix the SDK took, with what it made of it. */
class m_2(db: Database) : JsonRowTable<LocationHistoryPoint>(db, "location_history", LocationHistoryPoint::class.java) {

    fun a(query: c_2): List<LocationHistoryPoint> = read(query.limit, query.newestFirst)

    /** Keeps the fix with the Wi-Fi networks and motion seen with it, its trigger and whether it was used. */
    fun e(location: FoursquareLocation, wifi: List<WifiScanResult>?, trigger: String?, motion: GoogleMotionReading?, used: Boolean,
          source: BackgroundWakeupSource, authorization: LocationAuthorization) {
        insert(location.time, LocationHistoryPoint(location, trigger, wifi, motion, used, source, authorization))
    }

    /** Which points to read: a() newest first, b(n) at most n. */
    class c_2 {
        internal var newestFirst = false
        internal var limit = Int.MAX_VALUE

        fun a(): c_2 = apply { newestFirst = true }

        fun b(limit: Int): c_2 = apply { this.limit = limit }
    }
}
