package com.chuckerteam.chucker.api.internal.data.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.transactions.TransactionDao2
import app.transactions.TransactionDao2_Impl
import app.transactions.TransactionSummaryDao
import app.transactions.TransactionSummaryDao_Impl

/** Room's implementation of ChuckerDatabase: the tables throwables and transactions, version 3. */
internal class ChuckerDatabase_Impl : ChuckerDatabase() {
    private val summaryDao by lazy { TransactionSummaryDao_Impl(this) }
    private val transactionDao by lazy { TransactionDao2_Impl(this) }

    override fun throwableDao(): TransactionSummaryDao = summaryDao

    override fun transactionDao(): TransactionDao2 = transactionDao

    override fun createInvalidationTracker() =
        InvalidationTracker(this, HashMap(), HashMap(), "throwables", "transactions")

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `throwables`")
            db.execSQL("DELETE FROM `transactions`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val delegate = object : RoomOpenHelper.Delegate(3) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(CREATE_THROWABLES)
                db.execSQL(CREATE_TRANSACTIONS)
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `throwables`")
                db.execSQL("DROP TABLE IF EXISTS `transactions`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                for (table in listOf("throwables", "transactions")) {
                    if (TableInfo.read(db, table).columns.isEmpty()) {
                        return RoomOpenHelper.ValidationResult(false, "table $table is missing")
                    }
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }
        val callback = RoomOpenHelper(config, delegate, IDENTITY, IDENTITY)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    private companion object {
        const val IDENTITY = "408ac458a1c84450978e60e9b189226b"
        const val CREATE_THROWABLES = "CREATE TABLE IF NOT EXISTS `throwables` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`tag` TEXT, `date` INTEGER, `clazz` TEXT, `message` TEXT, `content` TEXT)"
        const val CREATE_TRANSACTIONS = "CREATE TABLE IF NOT EXISTS `transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`requestDate` INTEGER, `responseDate` INTEGER, `tookMs` INTEGER, `protocol` TEXT, `method` TEXT, `url` TEXT, " +
            "`host` TEXT, `path` TEXT, `scheme` TEXT, `responseTlsVersion` TEXT, `responseCipherSuite` TEXT, " +
            "`requestContentLength` INTEGER, `requestContentType` TEXT, `requestHeaders` TEXT, `requestBody` TEXT, " +
            "`isRequestBodyPlainText` INTEGER NOT NULL, `responseCode` INTEGER, `responseMessage` TEXT, `error` TEXT, " +
            "`responseContentLength` INTEGER, `responseContentType` TEXT, `responseHeaders` TEXT, `responseBody` TEXT, " +
            "`isResponseBodyPlainText` INTEGER NOT NULL, `responseImageData` BLOB)"
    }
}
