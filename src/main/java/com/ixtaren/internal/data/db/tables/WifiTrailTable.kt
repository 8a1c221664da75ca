package com.ixtaren.internal.data.db.tables

import beacon.scan.Database
import pilgrim.WifiTrailRecord

/** The Wi-Fi trail: the scans taken between visits. */
class WifiTrailTable(db: Database) : JsonRowTable<WifiTrailRecord>(db, "wifi_trail", WifiTrailRecord::class.java) {

    fun add(record: WifiTrailRecord) = insert(record.timestamp, record)

    /** The newest records, at most limit. */
    fun getRecentRecords(limit: Int): List<WifiTrailRecord> = read(limit, true)
}
