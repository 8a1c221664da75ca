/*
 * Room DAO for queued log events: rows are saved unsynced, read by synced flag, marked synced by
 * id, then purged by flag.
 */
package com.selrator.appex.logging.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selrator.appex.logging.data.db.table.EventModel

@Dao
interface EventDao {

    /**
     * REPLACE overwrites any row whose event_id already exists, while eventId 0 lets Room generate
     * a new id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(vararg event: EventModel)

    @Delete
    suspend fun delete(vararg event: EventModel)

    @Query("Select * from log_event WHERE synced = :isSynced")
    suspend fun query(isSynced: Boolean = false): List<EventModel>

    @Query("Select * from log_event")
    suspend fun queryAll(): List<EventModel>

    @Query("DELETE from log_event WHERE synced = :synced")
    suspend fun deleteSyncedItems(synced: Boolean = true)

    /**
     * Sets synced and updated_date on every listed id; ids missing from the table are skipped
     * without error.
     */
    @Query("UPDATE log_event SET synced=:wasSynced, updated_date=:lastSyncTime WHERE event_id in (:ids)")
    suspend fun updateSyncStatus(vararg ids: Long, wasSynced: Boolean, lastSyncTime: Long = System.currentTimeMillis())
}
