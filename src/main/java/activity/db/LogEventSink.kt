package activity.db

import android.content.ContentValues
import android.database.Cursor
import beacon.scan.CursorUtil
import beacon.scan.Database
import beacon.scan.RowMapper
import com.ixtaren.internal.data.db.tables.FsqTable
import com.ixtaren.pilgrim.DebugLogItem
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimLogEntry

/** The SDK's debug log: plain messages and the entries of location updates, newest first. */
class LogEventSink(db: Database) : FsqTable(db) {

    override fun getTableName(): String = TABLE_NAME

    override fun getCreateTableSQL(): String =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME(timestamp INTEGER, level TEXT, notes TEXT, motion TEXT, trigger TEXT, location TEXT);"

    override fun getLastSchemaChangedVersion(): Int = 45

    fun addLog(level: LogLevel, message: String) {
        insert(DebugLogItem(System.currentTimeMillis(), level, message))
    }

    fun addEntry(entry: PilgrimLogEntry) {
        val location = entry.location.takeIf { it.lat != 0.0 || it.lng != 0.0 }
        insert(DebugLogItem(System.currentTimeMillis(), LogLevel.DEBUG, entry.toString(), entry.motion,
            entry.trigger, location?.let { "${it.lat}, ${it.lng}" }))
    }

    fun getLogs(): List<DebugLogItem> {
        val cursor = readableDatabase.query(TABLE_NAME, null, null, null, null, null, "timestamp DESC")
        @Suppress("UNCHECKED_CAST")
        return CursorUtil.readList(cursor, MAPPER) as List<DebugLogItem>
    }

    fun clear() {
        database.delete(TABLE_NAME, null, null)
    }

    private fun insert(item: DebugLogItem) {
        database.insert(TABLE_NAME, null, ContentValues().apply {
            put("timestamp", item.timestamp)
            put("level", item.level.name)
            put("notes", item.notes)
            put("motion", item.motion)
            put("trigger", item.trigger)
            put("location", item.location)
        })
    }

    private companion object {
        const val TABLE_NAME = "debug_logs"

        val MAPPER = object : RowMapper {
            override fun map(cursor: Cursor): Any = DebugLogItem(
                CursorUtil.readLong(cursor, "timestamp"),
                LogLevel.valueOf(CursorUtil.readString(cursor, "level")!!),
                CursorUtil.readString(cursor, "notes"),
                CursorUtil.readString(cursor, "motion"),
                CursorUtil.readString(cursor, "trigger"),
                CursorUtil.readString(cursor, "location")
            )
        }
    }
}
