package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import app.chucker.entity.RecordedThrowableTuple
import app.transactions.TransactionDao2
import app.transactions.TransactionSummaryDao
import com.chuckerteam.chucker.api.internal.data.room.ChuckerDatabase
import java.util.concurrent.Executors

/** The inspector's repositories over chucker.db, opened once by initialize. */
object RepositoryProvider {
    private var database: ChuckerDatabase? = null
    private var application: Context? = null

    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        if (application !== context.applicationContext) {
            application = context.applicationContext
            database = ChuckerDatabase.create(context.applicationContext)
        }
    }

    @JvmStatic
    fun getThrowableRepository(): ThrowableRepository = ThrowableRepository(checkNotNull(database).throwableDao())

    @JvmStatic
    fun getTransactionDao(): TransactionDao2 = checkNotNull(database).transactionDao()
}

/** The recorded throwables; deleting runs off the main thread, as Room requires. */
class ThrowableRepository(val dao: TransactionSummaryDao) {
    fun getThrowables(): LiveData<List<RecordedThrowableTuple>> = dao.getAllSummaries()

    fun deleteAll() {
        io.execute { dao.clearAll() }
    }

    private companion object {
        val io = Executors.newSingleThreadExecutor()
    }
}
