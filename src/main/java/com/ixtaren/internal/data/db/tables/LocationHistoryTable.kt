package com.ixtaren.internal.data.db.tables

import beacon.scan.Database
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.api.types.GoogleMotionReading
import com.ixtaren.internal.api.types.LocationAuthorization
import pilgrim.data.LocationHistoryPoint
import pilgrim.data.WifiScanResult

/** The location history: each fix the SDK took, with what it made of it. */
class LocationHistoryTable(db: Database) : JsonRowTable<LocationHistoryPoint>(db, "location_history", LocationHistoryPoint::class.java) {

    fun getPoints(query: Query): List<LocationHistoryPoint> = read(query.limit, query.newestFirst)

    /** Keeps the fix with the Wi-Fi networks and motion seen with it, its trigger and whether it was used. */
    fun add(location: FoursquareLocation, wifi: List<WifiScanResult>?, trigger: String?, motion: GoogleMotionReading?, used: Boolean,
            source: BackgroundWakeupSource, authorization: LocationAuthorization) {
        insert(location.time, LocationHistoryPoint(location, trigger, wifi, motion, used, source, authorization))
    }

    /** Which points to read: sortNewestFirst() newest first, limitTo(n) at most n. */
    class Query {
        internal var newestFirst = false
        internal var limit = Int.MAX_VALUE

        fun sortNewestFirst(): Query = apply { newestFirst = true }

        fun limitTo(limit: Int): Query = apply { this.limit = limit }
    }
}
