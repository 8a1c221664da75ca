/*
 * Room entity holding one serialized log event and its sync state.
 */
package com.selrator.appex.logging.data.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * New rows default to unsynced, saved now, no update time, and eventId 0 so Room assigns the key.
 */
@Entity(tableName = "log_event")
class EventModel constructor(
    @ColumnInfo(name = "event_json") val eventJson: String,
    @ColumnInfo(name = "saved_date") val savedDate: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "updated_date") val updatedDate: Long? = null,
    @ColumnInfo(name = "synced") val isSynced: Boolean = false,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "event_id") val eventId: Long = 0
)
