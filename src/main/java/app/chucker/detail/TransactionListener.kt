package app.chucker.detail

import com.chuckerteam.chucker.api.internal.data.entity.HttpTransaction

/** A screen that shows the transaction its host has loaded. */
internal interface TransactionListener {
    fun setTransaction(transaction: HttpTransaction)
}
