/*
 * Declares observable LiveData reads of recorded throwable tuples and of one throwable by id, plus
 * a clear of all of them.
 */
package app.transactions

import androidx.lifecycle.LiveData
import app.chucker.entity.RecordedThrowable
import app.chucker.entity.RecordedThrowableTuple

/**
 * Accessor for recorded throwables.
 */
interface TransactionSummaryDao {
    fun getAllSummaries(): LiveData<List<RecordedThrowableTuple>>

    fun clearAll()

    fun getSummaryById(id: Long): LiveData<RecordedThrowable?>
}
