/*
 * Defines a Room database that exposes a set of DAOs and can wrap each of them in a
 * ThrottleRepository kept in a lateinit field. initialize builds the database once under a
 * coroutine mutex and caches it in a volatile companion field. When initializeRepositories is
 * true, it also sets PreferencesProvider.appContext and then starts DatabaseContinuation on the
 * database in the caller's coroutine. The repository fields stay unset until initializeDatabase
 * has run.
 */
package com.example.tapestri

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.contacts.dao.ContactDao
import app.database.DatabaseContinuation
import app.detail.DetailDao
import app.display.DisplayDao
import app.display.PlaceRecordStore
import app.earnings.EarningDaoImpl
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.limits.ThrottleDaoImpl
import app.limits.ThrottleDaoImpl2
import app.limits.ThrottleRepository
import app.limits.ThrottleRepositoryFactory
import app.payouts.PayoutDao
import app.probe.PreferencesProvider
import app.probe.SettingsDaoImpl
import app.scan.DatabaseOpenHelperFactory
import app.scan.DelimitedText
import app.scan.StatsDaoImpl
import app.store.AttackDao
import app.store.CurrencyDaoImpl
import app.store.MeasurementDao
import app.store.ReverseDaoImpl
import app.total.dao.TotalDao

abstract class TapestriDatabase : RoomDatabase() {

    /**
     * Every repository field below is set only by initializeDatabase; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var detailRepository: ThrottleRepository

    lateinit var earningRepository: ThrottleRepository

    lateinit var payoutRepository: ThrottleRepository

    lateinit var settingsRepository: ThrottleRepository

    lateinit var totalRepository: ThrottleRepository

    lateinit var attackRepository: ThrottleRepository

    lateinit var statsRepository: ThrottleRepository

    lateinit var contactRepository: ThrottleRepository

    lateinit var measurementRepository: ThrottleRepository

    lateinit var currencyRepository: ThrottleRepository

    lateinit var reverseRepository: ThrottleRepository

    lateinit var throttleImpl2Repository: ThrottleRepository

    lateinit var throttleImplRepository: ThrottleRepository

    lateinit var placeRecordRepository: ThrottleRepository

    /**
     * The roster store loaded by initializeDatabase is the only repository source here that does
     * not come from an abstract DAO getter.
     */
    lateinit var migrator: PlaceRecordStore

    lateinit var displayRepository: ThrottleRepository

    abstract fun detailDao(): DetailDao

    abstract fun throttleDaoImpl(): ThrottleDaoImpl

    abstract fun earningDao(): EarningDaoImpl

    abstract fun reverseDao(): ReverseDaoImpl

    abstract fun currencyDao(): CurrencyDaoImpl

    abstract fun displayDao(): DisplayDao

    abstract fun attackDao(): AttackDao

    abstract fun contactDao(): ContactDao

    abstract fun throttleDaoImpl2(): ThrottleDaoImpl2

    abstract fun payoutDao(): PayoutDao

    abstract fun totalDao(): TotalDao

    abstract fun statsDao(): StatsDaoImpl

    abstract fun measurementDao(): MeasurementDao

    abstract fun settingsDao(): SettingsDaoImpl

    /**
     * Assigns every field in one pass and returns this so the call can be chained. Running it
     * again reassigns each field with a new factory result.
     */
    suspend fun initializeDatabase(): TapestriDatabase {
        // This must come before the placeRecordRepository line, which passes migrator to the
        // factory.
        migrator = PlaceRecordStore().loadRoster()
        detailRepository = ThrottleRepositoryFactory.create(detailDao())
        earningRepository = ThrottleRepositoryFactory.create(earningDao())
        payoutRepository = ThrottleRepositoryFactory.create(payoutDao())
        settingsRepository = ThrottleRepositoryFactory.create(settingsDao())
        totalRepository = ThrottleRepositoryFactory.create(totalDao())
        attackRepository = ThrottleRepositoryFactory.create(attackDao())
        statsRepository = ThrottleRepositoryFactory.create(statsDao())
        contactRepository = ThrottleRepositoryFactory.create(contactDao())
        measurementRepository = ThrottleRepositoryFactory.create(measurementDao())
        currencyRepository = ThrottleRepositoryFactory.create(currencyDao())
        reverseRepository = ThrottleRepositoryFactory.create(reverseDao())
        throttleImpl2Repository = ThrottleRepositoryFactory.create(throttleDaoImpl2())
        throttleImplRepository = ThrottleRepositoryFactory.create(throttleDaoImpl())
        placeRecordRepository = ThrottleRepositoryFactory.create(migrator)
        displayRepository = ThrottleRepositoryFactory.create(displayDao())
        return this
    }

    companion object {

        @Volatile
        private var instance: TapestriDatabase? = null

        /**
         * Serialises initialize so two concurrent first calls cannot build two databases. A
         * kotlinx Mutex is not reentrant, so a nested call to initialize from code running under
         * the lock would suspend forever.
         */
        val mutex: Mutex = Mutex()

        /**
         * Builds the database once, on the first call, through DatabaseOpenHelperFactory; later
         * calls hand back the same instance. With initializeRepositories, initializeDatabase runs
         * on it, and the roster store opens its preferences through the given context.
         */
        suspend fun initialize(context: Context, initializeRepositories: Boolean): TapestriDatabase =
            mutex.withLock {
                // Using the application context keeps the builder and PreferencesProvider from
                // holding on to an Activity or Service context.
                val appContext = context.applicationContext
                // On later calls the cached instance is returned and the builder is skipped, so a
                // different context only changes PreferencesProvider.appContext.
                val database = instance ?: Room.databaseBuilder(appContext, TapestriDatabase::class.java, "tapestri.db")
                    .openHelperFactory(DatabaseOpenHelperFactory(FrameworkSQLiteOpenHelperFactory()))
                    .addTypeConverter(DelimitedText())
                    .build()
                    .also { instance = it }
                // With false, only the database comes back and the repositories stay unset. Each
                // call with true repeats the setup on the same instance.
                if (initializeRepositories) {
                    PreferencesProvider.appContext = appContext
                    // initializeDatabase runs in its frame, which hands the database on to this call
                    suspendCoroutineUninterceptedOrReturn<Any?> { DatabaseContinuation(database, it).invokeSuspend(Unit) }
                }
                // This is the value returned by withLock, and so the result of initialize.
                database
            }
    }
}
