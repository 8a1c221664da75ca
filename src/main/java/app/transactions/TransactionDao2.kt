/*
 * Declares observable LiveData reads of HTTP transaction summaries, a search filtered by code and
 * path text, a bulk clear, and a lookup of one full transaction by id as nullable LiveData.
 */
package app.transactions

import androidx.lifecycle.LiveData
import app.chucker.entity.HttpTransactionSummary
import com.chuckerteam.chucker.api.internal.data.entity.HttpTransaction

/**
 * Accessor for stored HTTP transactions.
 */
interface TransactionDao2 {
    fun getAllTransactions(): LiveData<List<HttpTransactionSummary>>

    fun searchTransactions(
        codeQuery: String,
        pathQuery: String
    ): LiveData<List<HttpTransactionSummary>>

    fun clearAll()

    fun getTransactionById(id: Long): LiveData<HttpTransaction?>
}
