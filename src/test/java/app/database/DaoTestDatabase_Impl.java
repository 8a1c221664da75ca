package app.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Creates the contacts, detail, total, throttle, pocketbook and measurement tables as the app's schema has them.
 */
public class DaoTestDatabase_Impl extends DaoTestDatabase {
    static final String[] TABLES = {
        "CREATE TABLE `detail` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `acquire` INTEGER NOT NULL, `aim` INTEGER NOT NULL, `balance` REAL NOT NULL, `bonus` REAL NOT NULL, `district` TEXT NOT NULL, `family` REAL, `galleria` REAL, `goal` REAL, `info` REAL, `listed` REAL, `plan` INTEGER NOT NULL, `acquired` TEXT NOT NULL)",
        "CREATE TABLE `total` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accompany` TEXT, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `plaza` INTEGER, `neighborhood` TEXT NOT NULL, `prompts` INTEGER, `rating` INTEGER)",
        "CREATE TABLE `contacts` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `battery_saver` TEXT NOT NULL, `cloud_based` INTEGER, `parceled` INTEGER, `retired` INTEGER, `turned` TEXT, `units` TEXT, `access` INTEGER NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)",
        "CREATE TABLE `throttle` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scored` INTEGER NOT NULL, `access` INTEGER NOT NULL, `profile_requests` INTEGER NOT NULL, `username` TEXT, `unpack` TEXT, `acquired` TEXT NOT NULL)",
        "CREATE TABLE `pocketbook` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_login` INTEGER NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)",
        "CREATE TABLE `measurement` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `hardware` INTEGER NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)",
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
        return new InvalidationTracker(this, "detail", "total", "contacts", "throttle", "pocketbook", "measurement");
    }

    @Override
    public void clearAllTables() {
    }
}
