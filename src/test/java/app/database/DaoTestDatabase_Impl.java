package app.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.display.DisplayDao;
import app.scan.DelimitedText;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Creates the tables of the DAOs under test as the app's schema has them.
 */
public class DaoTestDatabase_Impl extends DaoTestDatabase {
    static final String[] TABLES = {
        "CREATE TABLE `detail` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `acquire` INTEGER NOT NULL, `aim` INTEGER NOT NULL, `balance` REAL NOT NULL, `bonus` REAL NOT NULL, `district` TEXT NOT NULL, `family` REAL, `galleria` REAL, `goal` REAL, `info` REAL, `listed` REAL, `plan` INTEGER NOT NULL, `acquired` TEXT NOT NULL)",
        "CREATE TABLE `total` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accompany` TEXT, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `plaza` INTEGER, `neighborhood` TEXT NOT NULL, `prompts` INTEGER, `rating` INTEGER)",
        "CREATE TABLE `contacts` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `battery_saver` TEXT NOT NULL, `cloud_based` INTEGER, `parceled` INTEGER, `retired` INTEGER, `turned` TEXT, `units` TEXT, `access` INTEGER NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)",
        "CREATE TABLE `throttle` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scored` INTEGER NOT NULL, `access` INTEGER NOT NULL, `profile_requests` INTEGER NOT NULL, `username` TEXT, `unpack` TEXT, `acquired` TEXT NOT NULL)",
        "CREATE TABLE `pocketbook` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_login` INTEGER NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)",
        "CREATE TABLE `measurement` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `hardware` INTEGER NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)",
        "CREATE TABLE `earnings` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `neighborhood` TEXT NOT NULL, `collect` TEXT NOT NULL, `rate` TEXT NOT NULL, `other` TEXT NOT NULL, `bank` TEXT NOT NULL, `bid` TEXT NOT NULL, `username` TEXT NOT NULL, `disabled` INTEGER NOT NULL, `go` TEXT NOT NULL, `good` INTEGER NOT NULL, `invitees` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `transfer` TEXT NOT NULL)",
        "CREATE TABLE `payouts` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `answers` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `date` INTEGER NOT NULL)",
        "CREATE TABLE `settings` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `access` INTEGER NOT NULL, `approval` TEXT, `assign` TEXT, `idea` INTEGER, `initialized` TEXT NOT NULL, `screen` INTEGER, `state` INTEGER NOT NULL, `participate` INTEGER NOT NULL, `street` TEXT, `plans` INTEGER NOT NULL, `plan` INTEGER NOT NULL, `acquired` TEXT NOT NULL)",
        "CREATE TABLE `attacks` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alarms` TEXT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL, `fuse` INTEGER NOT NULL)",
        "CREATE TABLE `stats` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `listing` TEXT, `unavailable` TEXT, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)",
        "CREATE TABLE `currency` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `grand` TEXT NOT NULL, `study` TEXT NOT NULL, `access` INTEGER NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)",
        "CREATE TABLE `reverse` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)",
        "CREATE TABLE `display` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `outletaffiliate` TEXT NOT NULL, `outletbias` TEXT NOT NULL, `userone_day` INTEGER NOT NULL, `earnedone_day` INTEGER NOT NULL, `earnedenter` INTEGER NOT NULL, `earnedmotivated` TEXT NOT NULL, `earnedprevious` INTEGER NOT NULL, `requiredone_day` INTEGER NOT NULL, `requiredattention` INTEGER NOT NULL, `requiredextra` INTEGER NOT NULL, `requiredimmediate` INTEGER NOT NULL, `requiredinvites` INTEGER NOT NULL, `requiredrecord` INTEGER NOT NULL, `requiredsounds` INTEGER NOT NULL, `requiredstart` INTEGER NOT NULL, `requiredsubscriber` INTEGER NOT NULL, `dataone_day` INTEGER NOT NULL, `dataprevious` INTEGER NOT NULL, `datatake` INTEGER NOT NULL, `dataadd` INTEGER NOT NULL, `databuy` INTEGER NOT NULL, `datadob` INTEGER NOT NULL, `datagain` REAL NOT NULL, `datainventory` INTEGER NOT NULL, `datanearby` INTEGER NOT NULL, `datapopular` INTEGER NOT NULL, `dataquiz` INTEGER, `datareferral` INTEGER, `datasaved` INTEGER NOT NULL, `dataspecifics` REAL NOT NULL, `accountone_day` INTEGER NOT NULL, `accountavenue` INTEGER NOT NULL, `accountclose` INTEGER NOT NULL, `accountregisters` INTEGER NOT NULL, `accountdriving` INTEGER NOT NULL, `accountstopped` INTEGER NOT NULL, `accounthelp` INTEGER NOT NULL, `accountincome` INTEGER NOT NULL, `accountoccupy` INTEGER NOT NULL, `accountonboard` INTEGER NOT NULL, `accountonboarding` REAL NOT NULL, `accountpayments` INTEGER NOT NULL, `accountwallet` TEXT NOT NULL, `acceptedone_day` INTEGER NOT NULL, `acceptedcity` INTEGER NOT NULL, `acceptedreferring` INTEGER NOT NULL, `acceptedengage` INTEGER NOT NULL, `acceptedfound` INTEGER NOT NULL, `acceptedusers` INTEGER NOT NULL, `reportone_day` INTEGER NOT NULL, `reportleave` INTEGER NOT NULL, `reportvisited` INTEGER NOT NULL, `freedomone_day` INTEGER NOT NULL, `freedomantivirus` INTEGER NOT NULL, `freedomclock` INTEGER NOT NULL, `freedomexecutable` INTEGER NOT NULL, `freedomloaded` INTEGER NOT NULL, `freedomlocator` INTEGER NOT NULL, `freedommalformed` INTEGER NOT NULL, `freedommodify` INTEGER NOT NULL, `freedommonday` INTEGER NOT NULL, `freedomrejected` INTEGER NOT NULL, `freedomremain` INTEGER NOT NULL, `freedomrenewable` INTEGER NOT NULL, `freedomrequires` INTEGER NOT NULL, `freedomunlock` INTEGER NOT NULL, `freedomsetup` INTEGER NOT NULL, `freedomsucceeded` INTEGER NOT NULL)",
    };

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                for (String sql : TABLES) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return config.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "detail", "total", "contacts", "throttle", "pocketbook", "measurement", "earnings", "payouts", "settings", "attacks", "stats", "currency", "reverse", "display");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return Collections.singletonMap(DisplayDao.class, Collections.singletonList(DelimitedText.class));
    }

    @Override
    public void clearAllTables() {
    }
}
