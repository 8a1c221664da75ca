package app.transactions

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.chucker.entity.HttpTransactionSummary
import app.chucker.entity.RecordedThrowable
import app.chucker.entity.RecordedThrowableTuple
import com.chuckerteam.chucker.api.internal.data.entity.HttpTransaction

private fun Cursor.longOrNull(i: Int) = if (isNull(i)) null else getLong(i)
private fun Cursor.intOrNull(i: Int) = if (isNull(i)) null else getInt(i)
private fun Cursor.textOrNull(i: Int) = if (isNull(i)) null else getString(i)

/** Runs a query whenever its tables change, and hands the rows to LiveData observers. */
private fun <T> RoomDatabase.live(sql: String, args: List<Any>, table: String, read: (Cursor) -> T): LiveData<T> {
    val query = RoomSQLiteQuery.acquire(sql, args.size)
    args.forEachIndexed { i, arg ->
        if (arg is Long) query.bindLong(i + 1, arg) else query.bindString(i + 1, arg.toString())
    }
    return invalidationTracker.createLiveData(arrayOf(table), false) {
        query(query).use(read)
    }
}

private fun <T> Cursor.rows(read: Cursor.() -> T): List<T> = buildList { while (moveToNext()) add(read()) }

internal class TransactionSummaryDao_Impl(private val db: RoomDatabase) : TransactionSummaryDao {
    override fun getAllSummaries(): LiveData<List<RecordedThrowableTuple>> =
        db.live("SELECT id, tag, date, clazz, message FROM throwables ORDER BY date DESC", emptyList(), "throwables") { c ->
            c.rows { RecordedThrowableTuple(longOrNull(0), textOrNull(1), longOrNull(2), textOrNull(3), textOrNull(4)) }
        }

    override fun clearAll() {
        db.openHelper.writableDatabase.execSQL("DELETE FROM throwables")
        db.invalidationTracker.refreshVersionsAsync()
    }

    override fun getSummaryById(id: Long): LiveData<RecordedThrowable?> =
        db.live("SELECT id, tag, date, clazz, message, content FROM throwables WHERE id = ?", listOf(id), "throwables") { c ->
            c.rows {
                RecordedThrowable(longOrNull(0), textOrNull(1), longOrNull(2), textOrNull(3), textOrNull(4), textOrNull(5))
            }.firstOrNull()
        }
}

internal class TransactionDao2_Impl(private val db: RoomDatabase) : TransactionDao2 {
    private val summaryColumns = "id, requestDate, tookMs, protocol, method, host, path, scheme, responseCode, " +
        "requestContentLength, responseContentLength, error"

    private fun Cursor.summary() = HttpTransactionSummary(
        getLong(0), longOrNull(1), longOrNull(2), textOrNull(3), textOrNull(4), textOrNull(5), textOrNull(6),
        textOrNull(7), intOrNull(8), longOrNull(9), longOrNull(10), textOrNull(11),
    )

    override fun getAllTransactions(): LiveData<List<HttpTransactionSummary>> =
        db.live("SELECT $summaryColumns FROM transactions ORDER BY requestDate DESC", emptyList(), "transactions") { c ->
            c.rows { summary() }
        }

    override fun searchTransactions(codeQuery: String, pathQuery: String): LiveData<List<HttpTransactionSummary>> =
        db.live(
            "SELECT $summaryColumns FROM transactions WHERE responseCode LIKE ? AND path LIKE ? ORDER BY requestDate DESC",
            listOf(codeQuery, pathQuery), "transactions",
        ) { c -> c.rows { summary() } }

    override fun clearAll() {
        db.openHelper.writableDatabase.execSQL("DELETE FROM transactions")
        db.invalidationTracker.refreshVersionsAsync()
    }

    override fun getTransactionById(id: Long): LiveData<HttpTransaction?> =
        db.live(
            "SELECT id, requestHeaders, requestBody, requestContentType, isRequestBodyPlainText, responseHeaders, " +
                "responseBody, responseContentType, isResponseBodyPlainText, responseImageData FROM transactions WHERE id = ?",
            listOf(id), "transactions",
        ) { c ->
            c.rows {
                HttpTransaction(
                    getLong(0), textOrNull(1), textOrNull(2), textOrNull(3), getInt(4) != 0, textOrNull(5),
                    textOrNull(6), textOrNull(7), getInt(8) != 0, if (isNull(9)) null else getBlob(9),
                )
            }.firstOrNull()
        }
}
