package com.example.tapestri;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.contacts.dao.ContactDao;
import app.database.SchemaCallback;
import app.detail.DetailDao;
import app.display.DisplayDao;
import app.earnings.EarningDaoImpl;
import app.limits.ThrottleDaoImpl;
import app.limits.ThrottleDaoImpl2;
import app.payouts.PayoutDao;
import app.probe.SettingsDaoImpl;
import app.scan.DelimitedText;
import app.scan.StatsDaoImpl;
import app.store.AttackDao;
import app.store.CurrencyDaoImpl;
import app.store.MeasurementDao;
import app.store.ReverseDaoImpl;
import app.total.dao.TotalDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's Room database: SchemaCallback creates and validates its fourteen tables, and each DAO
 * is made once, on first use.
 */
public final class TapestriDatabase_Impl extends TapestriDatabase {
    static final int VERSION = 1;

    static final String[] TABLES = {"detail", "earnings", "payouts", "settings", "total", "attacks", "stats",
            "contacts", "measurement", "currency", "reverse", "throttle", "pocketbook", "display"};

    private volatile DetailDao _detailDao;
    private volatile ThrottleDaoImpl _throttleDaoImpl;
    private volatile EarningDaoImpl _earningDao;
    private volatile ReverseDaoImpl _reverseDao;
    private volatile CurrencyDaoImpl _currencyDao;
    private volatile DisplayDao _displayDao;
    private volatile AttackDao _attackDao;
    private volatile ContactDao _contactDao;
    private volatile ThrottleDaoImpl2 _throttleDaoImpl2;
    private volatile PayoutDao _payoutDao;
    private volatile TotalDao _totalDao;
    private volatile StatsDaoImpl _statsDao;
    private volatile MeasurementDao _measurementDao;
    private volatile SettingsDaoImpl _settingsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new SchemaCallback(this, VERSION),
                "bbfccaffaa6c3536a7b6ac3aa1f2ea5e");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openCallback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return Collections.singletonMap(DisplayDao.class, Collections.singletonList(DelimitedText.class));
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    // What SchemaCallback reads and sets of the database through this class.

    public static List<? extends RoomDatabase.Callback> getCreateCallbacks(TapestriDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCreateCallbackList(TapestriDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCreateCallbackItems(TapestriDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getOpenCallbacks(TapestriDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getOpenCallbackList(TapestriDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getOpenCallbackItems(TapestriDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getDropCallbacks(TapestriDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getDropCallbackList(TapestriDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getDropCallbackItems(TapestriDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static void setDatabase(TapestriDatabase_Impl db, SupportSQLiteDatabase database) {
        db.mDatabase = database;
    }

    public static void initInvalidationTracker(TapestriDatabase_Impl db, SupportSQLiteDatabase database) {
        db.internalInitInvalidationTracker(database);
    }

    @Override
    public synchronized DetailDao detailDao() {
        return _detailDao != null ? _detailDao : (_detailDao = new DetailDao(this));
    }

    @Override
    public synchronized ThrottleDaoImpl throttleDaoImpl() {
        return _throttleDaoImpl != null ? _throttleDaoImpl : (_throttleDaoImpl = new ThrottleDaoImpl(this));
    }

    @Override
    public synchronized EarningDaoImpl earningDao() {
        return _earningDao != null ? _earningDao : (_earningDao = new EarningDaoImpl(this));
    }

    @Override
    public synchronized ReverseDaoImpl reverseDao() {
        return _reverseDao != null ? _reverseDao : (_reverseDao = new ReverseDaoImpl(this));
    }

    @Override
    public synchronized CurrencyDaoImpl currencyDao() {
        return _currencyDao != null ? _currencyDao : (_currencyDao = new CurrencyDaoImpl(this));
    }

    @Override
    public synchronized DisplayDao displayDao() {
        return _displayDao != null ? _displayDao : (_displayDao = new DisplayDao(this));
    }

    @Override
    public synchronized AttackDao attackDao() {
        return _attackDao != null ? _attackDao : (_attackDao = new AttackDao(this));
    }

    @Override
    public synchronized ContactDao contactDao() {
        return _contactDao != null ? _contactDao : (_contactDao = new ContactDao(this));
    }

    @Override
    public synchronized ThrottleDaoImpl2 throttleDaoImpl2() {
        return _throttleDaoImpl2 != null ? _throttleDaoImpl2 : (_throttleDaoImpl2 = new ThrottleDaoImpl2(this));
    }

    @Override
    public synchronized PayoutDao payoutDao() {
        return _payoutDao != null ? _payoutDao : (_payoutDao = new PayoutDao(this));
    }

    @Override
    public synchronized TotalDao totalDao() {
        return _totalDao != null ? _totalDao : (_totalDao = new TotalDao(this));
    }

    @Override
    public synchronized StatsDaoImpl statsDao() {
        return _statsDao != null ? _statsDao : (_statsDao = new StatsDaoImpl(this));
    }

    @Override
    public synchronized MeasurementDao measurementDao() {
        return _measurementDao != null ? _measurementDao : (_measurementDao = new MeasurementDao(this));
    }

    @Override
    public synchronized SettingsDaoImpl settingsDao() {
        return _settingsDao != null ? _settingsDao : (_settingsDao = new SettingsDaoImpl(this));
    }
}
