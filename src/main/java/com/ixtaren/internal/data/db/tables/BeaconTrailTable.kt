package com.ixtaren.internal.data.db.tables

import beacon.scan.Database
import pilgrim.BeaconTrailRecord

/** The beacon trail: the beacon scans taken between visits. */
class BeaconTrailTable(db: Database) : JsonRowTable<BeaconTrailRecord>(db, "beacon_trail", BeaconTrailRecord::class.java) {

    fun add(record: BeaconTrailRecord) = insert(record.timestamp, record)

    /** The newest records, at most limit. */
    fun getRecentRecords(limit: Int): List<BeaconTrailRecord> = read(limit, true)
}
