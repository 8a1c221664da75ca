/*
 * Stores activity transition trail points (a timestamp plus an event string) in one SQLite table
 * and reads them back newest first. insertAll writes a whole batch in one transaction, reusing a
 * single compiled insert statement. getRecentActivities queries by descending timestamp with a row
 * cap and turns each row into a trail point through TransitionActivityMapper. deleteOlderThan and
 * deleteAll prune rows. Failures in reads, inserts and deleteOlderThan are logged and swallowed,
 * while deleteAll lets exceptions reach the caller.
 */
package activity.db

import android.database.Cursor
import beacon.scan.CursorUtil
import beacon.scan.Database
import beacon.scan.RowMapper
import com.ixtaren.internal.data.db.tables.FsqTable
import com.ixtaren.internal.util.FsLog
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimSdk
import pilgrim.data.TransitionActivityTrailPoint

/**
 * SQLite table to store transition activity records
 */
class TransitionActivityTable(db: Database) : FsqTable(db) {
    companion object {
        private const val TAG = "TransitionActivityTable"

        private const val TABLE_NAME = "transition_activity"
        private const val SCHEMA_VERSION = 45

        private const val COLUMN_TIMESTAMP = "timestamp"
        private const val COLUMN_ACTIVITY_EVENT = "activityEvent"

        /**
         * Projection for queries; the mapper reads columns by these same names, so a renamed
         * column constant affects both.
         */
        private val COLUMNS = arrayOf(
            COLUMN_TIMESTAMP,
            COLUMN_ACTIVITY_EVENT
        )

        /**
         * Placeholder 1 takes the timestamp and placeholder 2 the event, matching the bind indexes
         * used in insertAll.
         */
        private const val INSERT_SQL =
            "INSERT INTO $TABLE_NAME ($COLUMN_TIMESTAMP, $COLUMN_ACTIVITY_EVENT) VALUES (?, ?)"

        /**
         * One shared mapper serves every query; it keeps no state between rows.
         */
        private val MAPPER: RowMapper = TransitionActivityMapper()
    }

    override fun getTableName(): String = TABLE_NAME

    override fun getCreateTableSQL(): String =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_TIMESTAMP INTEGER, $COLUMN_ACTIVITY_EVENT TEXT);"

    override fun getLastSchemaChangedVersion(): Int = SCHEMA_VERSION

    /**
     * Get recent historical activity transitions
     */
    fun getRecentActivities(limit: Int): List<TransitionActivityTrailPoint> {
        return try {
            // The limit becomes the SQL LIMIT string: limit 5 yields at most the 5 newest rows,
            // and LIMIT 0 yields none. Rows with equal timestamps come back in no defined order.
            val cursor = this.readableDatabase.query(
                TABLE_NAME,
                COLUMNS,
                null,
                null,
                null,
                null,
                "$COLUMN_TIMESTAMP DESC",
                limit.toString()
            )

            // The cast holds because the mapper builds only TransitionActivityTrailPoint. On any
            // error the caller gets an empty list, the same as for an empty table.
            CursorUtil.readList(cursor, MAPPER) as List<TransitionActivityTrailPoint>
        } catch (e: Exception) {
            FsLog.e(TAG, e)
            listOf()
        }
    }

    /**
     * Delete all records in db
     */
    fun deleteAll() {
        // Unlike deleteOlderThan, this call has no catch, so database errors propagate.
        database.delete(TABLE_NAME, null, null)
    }

    /**
     * Delete all records that are before given timestamp
     */
    fun deleteOlderThan(timestamp: Long) {
        try {
            // The comparison is strict: with timestamp 1000, a row at 999 is removed and a row at
            // exactly 1000 is kept.
            database.delete(
                TABLE_NAME,
                "$COLUMN_TIMESTAMP < ?",
                arrayOf(timestamp.toString())
            )
        } catch (e: Exception) {
            FsLog.e(TAG, "Error clearing old transition activities", e)
        }
    }

    /**
     * Insert transition activity records into db
     */
    fun insertAll(transitionActivities: List<TransitionActivityTrailPoint>) {
        val db = this.database
        try {
            db.beginTransaction()

            // The statement is compiled once and rebound for each row instead of building SQL per
            // record.
            val statement = db.compileStatement(INSERT_SQL)
            try {
                for (activity in transitionActivities) {
                    val timestamp = activity.timestamp
                    val activityEvent = activity.activityEvent

                    statement.bindLong(1, timestamp)
                    CursorUtil.bindString(statement, 2, activityEvent)

                    statement.execute()
                }
            } finally {
                // The statement is closed even when a row fails, before the transaction is ended.
                statement.close()
            }

            db.setTransactionSuccessful()
        } catch (ex: Exception) {
            PilgrimSdk.get().log(LogLevel.ERROR, "Issue adding transition activity to db table", ex)
        } finally {
            // This always runs, committing only when setTransactionSuccessful was reached.
            db.endTransaction()
        }
    }

    /**
     * Builds one trail point per cursor row, reading the timestamp and the event by column name.
     */
    class TransitionActivityMapper : RowMapper {
        override fun map(cursor: Cursor): Any {
            return TransitionActivityTrailPoint(
                CursorUtil.readLong(cursor, COLUMN_TIMESTAMP),
                CursorUtil.readString(cursor, COLUMN_ACTIVITY_EVENT)
            )
        }
    }
}
