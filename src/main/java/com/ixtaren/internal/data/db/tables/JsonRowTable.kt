package com.ixtaren.internal.data.db.tables

import android.content.ContentValues
import beacon.scan.Database
import com.ixtaren.internal.api.Fson

/** A table whose rows are a time and one value as JSON. */
abstract class JsonRowTable<T>(db: Database, private val name: String, private val type: Class<T>) : FsqTable(db) {

    override fun getTableName(): String = name

    override fun getCreateTableSQL(): String = "CREATE TABLE IF NOT EXISTS $name(timestamp INTEGER, value TEXT);"

    override fun getLastSchemaChangedVersion(): Int = 46

    protected fun insert(timestamp: Long, value: T) {
        database.insert(name, null, ContentValues().apply {
            put("timestamp", timestamp)
            put("value", Fson.toJson(value))
        })
    }

    /** Up to limit rows, newest first or oldest first. */
    protected fun read(limit: Int, newestFirst: Boolean): List<T> =
        readableDatabase.query(name, arrayOf("value"), null, null, null, null,
            if (newestFirst) "timestamp DESC" else "timestamp ASC", limit.toString()).use { cursor ->
            generateSequence { if (cursor.moveToNext()) Fson.fromJson<T>(cursor.getString(0), type) else null }.toList()
        }

    /** Deletes the rows older than the time. */
    fun deleteOlderThan(before: Long) {
        database.delete(name, "timestamp < ?", arrayOf(before.toString()))
    }

    fun deleteAll() {
        database.delete(name, null, null)
    }
}
