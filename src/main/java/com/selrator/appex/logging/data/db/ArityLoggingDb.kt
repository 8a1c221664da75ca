/*
 * Room database with one table, log_event, reached through eventDao.
 */
package com.selrator.appex.logging.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.selrator.appex.logging.data.db.dao.EventDao
import com.selrator.appex.logging.data.db.table.EventModel

/**
 * Room checks DB_VERSION against the version stored on the device, so EventModel schema changes
 * need it raised.
 */
@Database(version = ArityLoggingDb.DB_VERSION, entities = [EventModel::class])
abstract class ArityLoggingDb : RoomDatabase() {
    abstract fun eventDao(): EventDao

    companion object {
        const val DB_NAME = "arity_logging"
        const val DB_VERSION = 1
    }
}
