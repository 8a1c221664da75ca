/*
 * Defines the app's SQLite schema for Room's open helper: fourteen tables with their indexes, plus
 * a bookkeeping table that stores a schema identity hash. Room's open helper calls into this
 * delegate at fixed points. createAllTables builds an empty database. dropAllTables clears it
 * during destructive migration. onCreate and onOpen forward to callbacks registered on the
 * database object. onPreMigrate runs before migrations, and onValidateSchema compares the live
 * tables with the expected definitions. The SQL in createAllTables and the descriptions in
 * onValidateSchema must describe the same tables, columns and indexes, or validation fails on a
 * freshly created database.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.example.tapestri.TapestriDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

/**
 * Room open-helper delegate: creates, drops, opens and validates the app's tables.
 */
public class SchemaCallback extends RoomOpenHelper.Delegate {
    /**
     * Database object whose registered callbacks, stored connection and invalidation tracker this
     * delegate reaches through static accessors. It is set once in the constructor and read by
     * dropAllTables, onCreate and onOpen.
     */
    public final TapestriDatabase_Impl database;
    /**
     * The version goes to RoomOpenHelper.Delegate, which compares it with the version stored in
     * the database file to decide between create, migrate and plain open. A schema change here
     * needs a matching version change, or existing databases are opened without migrating.
     */
    public SchemaCallback(final TapestriDatabase_Impl impl, final int version) {
        super(version);
        database = impl;
    }

    /**
     * Builds every table and index on an empty database and then stamps the identity row. Each
     * statement uses IF NOT EXISTS, so running it over tables that already exist skips them
     * instead of throwing. It also leaves existing definitions untouched, which onValidateSchema
     * would later report if they differ.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Every table in this schema uses an AUTOINCREMENT integer key named accept. SQLite then
        // never hands out a rowid that was used before, even after deletes: if the highest id ever
        // issued was 10 and that row was deleted, the next insert gets 11, not 10.
        db.execSQL("CREATE TABLE IF NOT EXISTS `detail` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `acquire` INTEGER NOT NULL, `aim` INTEGER NOT NULL, `balance` REAL NOT NULL, `bonus` REAL NOT NULL, `district` TEXT NOT NULL, `family` REAL, `galleria` REAL, `goal` REAL, `info` REAL, `listed` REAL, `plan` INTEGER NOT NULL, `acquired` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_detail_accept` ON `detail` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_detail_aim` ON `detail` (`aim`)");
        // This unique index rejects a second row with the same aim, balance and bonus. Because
        // balance and bonus are REAL, two values match only if they are exactly equal as stored
        // doubles. For example, 0.3 computed as 0.1 + 0.2 does not equal a stored literal 0.3.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_detail_aim_balance_bonus` ON `detail` (`aim`, `balance`, `bonus`)");
        // Every earnings column except the key is NOT NULL. Inserting a row with any field missing
        // fails the constraint instead of storing NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `earnings` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `neighborhood` TEXT NOT NULL, `collect` TEXT NOT NULL, `rate` TEXT NOT NULL, `other` TEXT NOT NULL, `bank` TEXT NOT NULL, `bid` TEXT NOT NULL, `username` TEXT NOT NULL, `disabled` INTEGER NOT NULL, `go` TEXT NOT NULL, `good` INTEGER NOT NULL, `invitees` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `transfer` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_earnings_accept` ON `earnings` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_earnings_acquired` ON `earnings` (`acquired`)");
        // All six columns in this unique index are NOT NULL, so the index blocks any second row
        // that matches on every one of them. Whether a clash aborts or replaces depends on the
        // conflict clause of the insert.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_earnings_access_username_bank_bid_disabled_transfer` ON `earnings` (`access`, `username`, `bank`, `bid`, `disabled`, `transfer`)");
        // payouts has no unique index beyond its key. Identical answers, access, acquired and date
        // values can therefore be stored any number of times.
        db.execSQL("CREATE TABLE IF NOT EXISTS `payouts` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `answers` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_payouts_accept` ON `payouts` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_payouts_acquired` ON `payouts` (`acquired`)");
        // approval, assign, idea, screen and street are the only nullable settings columns; every
        // other column must be given a value on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `access` INTEGER NOT NULL, `approval` TEXT, `assign` TEXT, `idea` INTEGER, `initialized` TEXT NOT NULL, `screen` INTEGER, `state` INTEGER NOT NULL, `participate` INTEGER NOT NULL, `street` TEXT, `plans` INTEGER NOT NULL, `plan` INTEGER NOT NULL, `acquired` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_settings_accept` ON `settings` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_settings_participate` ON `settings` (`participate`)");
        // In SQLite, NULLs in a UNIQUE index never equal each other. Two rows with the same
        // initialized, participate and state but a NULL approval are both accepted. For example,
        // ('x', 1, 2, NULL, 'a', 5) may appear twice, while ('x', 1, 2, 'p', 'a', 5) may appear
        // only once.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_settings_initialized_participate_state_approval_assign_idea` ON `settings` (`initialized`, `participate`, `state`, `approval`, `assign`, `idea`)");
        // total gets only the accept index, so nothing stops duplicate content rows here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `total` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accompany` TEXT, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `plaza` INTEGER, `neighborhood` TEXT NOT NULL, `prompts` INTEGER, `rating` INTEGER)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_total_accept` ON `total` (`accept`)");
        // attacks, stats, contacts, measurement, currency, reverse and pocketbook all carry the
        // columns pens, pitch_in, access, acquired, plan and posting. Each has non-unique indexes
        // on accept, acquired and access, plus one table-specific unique index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `attacks` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alarms` TEXT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL, `fuse` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_attacks_accept` ON `attacks` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_attacks_acquired` ON `attacks` (`acquired`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_attacks_access` ON `attacks` (`access`)");
        // The unique key here covers pitch_in, alarms and pens, all NOT NULL. Any two rows that
        // match on all three collide.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_attacks_pitch_in_alarms_pens` ON `attacks` (`pitch_in`, `alarms`, `pens`)");
        // listing and unavailable are the nullable columns of stats, and both sit inside its
        // unique index below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stats` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `listing` TEXT, `unavailable` TEXT, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_stats_accept` ON `stats` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_stats_acquired` ON `stats` (`acquired`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_stats_access` ON `stats` (`access`)");
        // Because listing and unavailable may be NULL, rows whose pitch_in and pens match but
        // whose listing or unavailable is NULL never collide. Only rows with both filled in are
        // held unique on all four values.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stats_pitch_in_pens_listing_unavailable` ON `stats` (`pitch_in`, `pens`, `listing`, `unavailable`)");
        // contacts has five nullable columns: cloud_based, parceled, retired, turned and units.
        // Four of them feed the unique index below; retired does not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `battery_saver` TEXT NOT NULL, `cloud_based` INTEGER, `parceled` INTEGER, `retired` INTEGER, `turned` TEXT, `units` TEXT, `access` INTEGER NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_contacts_accept` ON `contacts` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_contacts_acquired` ON `contacts` (`acquired`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_contacts_access` ON `contacts` (`access`)");
        // The index lists its columns in this exact order, and onValidateSchema lists them in the
        // same order. A change to either side without the other makes validation fail. As
        // elsewhere, a NULL in parceled, cloud_based, turned or units exempts the row from the
        // uniqueness check.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_contacts_pitch_in_battery_saver_parceled_cloud_based_turned_units` ON `contacts` (`pitch_in`, `battery_saver`, `parceled`, `cloud_based`, `turned`, `units`)");
        // measurement adds the NOT NULL integer hardware to the shared column set and makes it
        // part of the unique key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `measurement` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `hardware` INTEGER NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measurement_accept` ON `measurement` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measurement_acquired` ON `measurement` (`acquired`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measurement_access` ON `measurement` (`access`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_measurement_pitch_in_pens_hardware` ON `measurement` (`pitch_in`, `pens`, `hardware`)");
        // currency adds grand and study, both NOT NULL text. Together with pitch_in and pens they
        // form its unique key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `currency` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `grand` TEXT NOT NULL, `study` TEXT NOT NULL, `access` INTEGER NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_currency_accept` ON `currency` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_currency_acquired` ON `currency` (`acquired`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_currency_access` ON `currency` (`access`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_currency_pitch_in_pens_grand_study` ON `currency` (`pitch_in`, `pens`, `grand`, `study`)");
        // reverse has only the shared column set. Its unique key is the pair pitch_in and pens.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reverse` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_reverse_accept` ON `reverse` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_reverse_acquired` ON `reverse` (`acquired`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_reverse_access` ON `reverse` (`access`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_reverse_pitch_in_pens` ON `reverse` (`pitch_in`, `pens`)");
        // throttle has no pens or pitch_in columns. username and unpack are nullable, the rest are
        // required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `throttle` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scored` INTEGER NOT NULL, `access` INTEGER NOT NULL, `profile_requests` INTEGER NOT NULL, `username` TEXT, `unpack` TEXT, `acquired` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_throttle_accept` ON `throttle` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_throttle_acquired` ON `throttle` (`acquired`)");
        // Unlike the other tables, the access index on throttle is UNIQUE. At most one row exists
        // per access value: a second insert with access 5 conflicts with the first whatever its
        // other columns hold.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_throttle_access` ON `throttle` (`access`)");
        // pocketbook adds the NOT NULL integer user_login to the shared column set and puts it in
        // the unique key between pitch_in and pens.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pocketbook` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_login` INTEGER NOT NULL, `pens` TEXT NOT NULL, `pitch_in` INTEGER NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `plan` INTEGER NOT NULL, `posting` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pocketbook_accept` ON `pocketbook` (`accept`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pocketbook_acquired` ON `pocketbook` (`acquired`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pocketbook_access` ON `pocketbook` (`access`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pocketbook_pitch_in_user_login_pens` ON `pocketbook` (`pitch_in`, `user_login`, `pens`)");
        // display is a single wide table of 71 columns with only the accept index and no unique
        // constraint. dataquiz and datareferral are its only nullable columns; every other column,
        // including the REAL ones, must be supplied on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `display` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `access` INTEGER NOT NULL, `acquired` TEXT NOT NULL, `outletaffiliate` TEXT NOT NULL, `outletbias` TEXT NOT NULL, `userone_day` INTEGER NOT NULL, `earnedone_day` INTEGER NOT NULL, `earnedenter` INTEGER NOT NULL, `earnedmotivated` TEXT NOT NULL, `earnedprevious` INTEGER NOT NULL, `requiredone_day` INTEGER NOT NULL, `requiredattention` INTEGER NOT NULL, `requiredextra` INTEGER NOT NULL, `requiredimmediate` INTEGER NOT NULL, `requiredinvites` INTEGER NOT NULL, `requiredrecord` INTEGER NOT NULL, `requiredsounds` INTEGER NOT NULL, `requiredstart` INTEGER NOT NULL, `requiredsubscriber` INTEGER NOT NULL, `dataone_day` INTEGER NOT NULL, `dataprevious` INTEGER NOT NULL, `datatake` INTEGER NOT NULL, `dataadd` INTEGER NOT NULL, `databuy` INTEGER NOT NULL, `datadob` INTEGER NOT NULL, `datagain` REAL NOT NULL, `datainventory` INTEGER NOT NULL, `datanearby` INTEGER NOT NULL, `datapopular` INTEGER NOT NULL, `dataquiz` INTEGER, `datareferral` INTEGER, `datasaved` INTEGER NOT NULL, `dataspecifics` REAL NOT NULL, `accountone_day` INTEGER NOT NULL, `accountavenue` INTEGER NOT NULL, `accountclose` INTEGER NOT NULL, `accountregisters` INTEGER NOT NULL, `accountdriving` INTEGER NOT NULL, `accountstopped` INTEGER NOT NULL, `accounthelp` INTEGER NOT NULL, `accountincome` INTEGER NOT NULL, `accountoccupy` INTEGER NOT NULL, `accountonboard` INTEGER NOT NULL, `accountonboarding` REAL NOT NULL, `accountpayments` INTEGER NOT NULL, `accountwallet` TEXT NOT NULL, `acceptedone_day` INTEGER NOT NULL, `acceptedcity` INTEGER NOT NULL, `acceptedreferring` INTEGER NOT NULL, `acceptedengage` INTEGER NOT NULL, `acceptedfound` INTEGER NOT NULL, `acceptedusers` INTEGER NOT NULL, `reportone_day` INTEGER NOT NULL, `reportleave` INTEGER NOT NULL, `reportvisited` INTEGER NOT NULL, `freedomone_day` INTEGER NOT NULL, `freedomantivirus` INTEGER NOT NULL, `freedomclock` INTEGER NOT NULL, `freedomexecutable` INTEGER NOT NULL, `freedomloaded` INTEGER NOT NULL, `freedomlocator` INTEGER NOT NULL, `freedommalformed` INTEGER NOT NULL, `freedommodify` INTEGER NOT NULL, `freedommonday` INTEGER NOT NULL, `freedomrejected` INTEGER NOT NULL, `freedomremain` INTEGER NOT NULL, `freedomrenewable` INTEGER NOT NULL, `freedomrequires` INTEGER NOT NULL, `freedomunlock` INTEGER NOT NULL, `freedomsetup` INTEGER NOT NULL, `freedomsucceeded` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_display_accept` ON `display` (`accept`)");
        // Room keeps its own bookkeeping table next to the app tables. It is created here too, so
        // a fresh database already carries the identity record that Room checks on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one identity row. Running it again
        // overwrites that row rather than adding a second one. Room compares the stored hash with
        // the hash it expects when the database is opened.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bbfccaffaa6c3536a7b6ac3aa1f2ea5e')");
    }

    /**
     * Removes every app table so createAllTables can rebuild them. The room_master_table is left
     * in place; it is overwritten by the next createAllTables. Dropping a table in SQLite also
     * drops its indexes, so no separate DROP INDEX statements are needed.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Every foreign-key set in onValidateSchema is empty, so no table depends on another and
        // the drop order carries no constraint.
        db.execSQL("DROP TABLE IF EXISTS `detail`");
        db.execSQL("DROP TABLE IF EXISTS `earnings`");
        db.execSQL("DROP TABLE IF EXISTS `payouts`");
        db.execSQL("DROP TABLE IF EXISTS `settings`");
        db.execSQL("DROP TABLE IF EXISTS `total`");
        db.execSQL("DROP TABLE IF EXISTS `attacks`");
        db.execSQL("DROP TABLE IF EXISTS `stats`");
        db.execSQL("DROP TABLE IF EXISTS `contacts`");
        db.execSQL("DROP TABLE IF EXISTS `measurement`");
        db.execSQL("DROP TABLE IF EXISTS `currency`");
        db.execSQL("DROP TABLE IF EXISTS `reverse`");
        db.execSQL("DROP TABLE IF EXISTS `throttle`");
        db.execSQL("DROP TABLE IF EXISTS `pocketbook`");
        db.execSQL("DROP TABLE IF EXISTS `display`");
        // The callback collection may be null when no callbacks were registered. In that case the
        // loop is skipped entirely.
        if (TapestriDatabase_Impl.getDropCallbacks(database) != null) {
            // The size is read once before the loop. The loop then walks indexes 0 to size - 1 of
            // the item list, which must hold at least that many entries.
            int size = TapestriDatabase_Impl.getDropCallbackList(database).size();
            for (int i = 0; i < size; i++) {
                RoomDatabase.Callback item = TapestriDatabase_Impl.getDropCallbackItems(database).get(i);
                // Drop callbacks run after all tables are gone, so they see the empty database
                // that createAllTables will rebuild.
                item.onDestructiveMigration(db);
            }
        }
    }

    /**
     * Runs after createAllTables on a newly made database and passes the same connection to each
     * registered create callback in list order. Unlike onOpen, it does not store the connection or
     * start invalidation tracking.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Same null guard and size-once loop as in dropAllTables, applied to the create callbacks.
        if (TapestriDatabase_Impl.getCreateCallbacks(database) != null) {
            int size = TapestriDatabase_Impl.getCreateCallbackList(database).size();
            for (int i = 0; i < size; i++) {
                RoomDatabase.Callback item = TapestriDatabase_Impl.getCreateCallbackItems(database).get(i);
                item.onCreate(db);
            }
        }
    }

    /**
     * Runs each time the database is opened, after any create or migration step. The order
     * matters: the connection is stored first and invalidation tracking is set up second, so both
     * are in place before any open callback receives the connection.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Stores this connection in the database object, so later work through that object uses
        // the connection that was just opened.
        TapestriDatabase_Impl.setDatabase(database, db);
        // Sets up invalidation tracking on this connection before open callbacks run. Writes those
        // callbacks make therefore happen with tracking already set up.
        TapestriDatabase_Impl.initInvalidationTracker(database, db);
        // Open callbacks are invoked in list order; a null collection means none were registered.
        if (TapestriDatabase_Impl.getOpenCallbacks(database) != null) {
            int size = TapestriDatabase_Impl.getOpenCallbackList(database).size();
            for (int i = 0; i < size; i++) {
                RoomDatabase.Callback item = TapestriDatabase_Impl.getOpenCallbackItems(database).get(i);
                item.onOpen(db);
            }
        }
    }

    /**
     * Runs after migrations and validation have finished. Nothing is needed here because the
     * schema has no extra post-migration setup.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /**
     * Runs before any migration step.
     */
    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's full-text-search content-sync triggers so migrations do not fire them
        // while tables change. None of the tables created above are full-text tables, so on this
        // schema there may be nothing to remove.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Checks the live database table by table, in the same order as createAllTables. For each
     * table it builds the expected TableInfo, reads the actual one with TableInfo.read, and
     * returns a failed result at the first table that differs. Later tables are not checked after
     * a mismatch. A success result with a null message comes back only when all fourteen tables
     * match.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The HashMap argument is only an initial capacity, set to the column count of 13. A wrong
        // number would cost resizing but not change the result.
        final HashMap<String, TableInfo.Column> detailColumns = new HashMap<>(13);
        // The arguments are column name, declared type, NOT NULL flag, position in the primary
        // key, and default value. accept is position 1 of a single-column key; every other column
        // passes 0 because it is not part of the key. No column declares a default, hence null.
        detailColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        detailColumns.put("acquire", new TableInfo.Column("acquire", "INTEGER", true, 0, null, 1));
        detailColumns.put("aim", new TableInfo.Column("aim", "INTEGER", true, 0, null, 1));
        detailColumns.put("balance", new TableInfo.Column("balance", "REAL", true, 0, null, 1));
        detailColumns.put("bonus", new TableInfo.Column("bonus", "REAL", true, 0, null, 1));
        detailColumns.put("district", new TableInfo.Column("district", "TEXT", true, 0, null, 1));
        // The false here matches the column having no NOT NULL in createAllTables. If the SQL
        // gains NOT NULL without this flag changing, the comparison fails.
        detailColumns.put("family", new TableInfo.Column("family", "REAL", false, 0, null, 1));
        detailColumns.put("galleria", new TableInfo.Column("galleria", "REAL", false, 0, null, 1));
        detailColumns.put("goal", new TableInfo.Column("goal", "REAL", false, 0, null, 1));
        detailColumns.put("info", new TableInfo.Column("info", "REAL", false, 0, null, 1));
        detailColumns.put("listed", new TableInfo.Column("listed", "REAL", false, 0, null, 1));
        detailColumns.put("plan", new TableInfo.Column("plan", "INTEGER", true, 0, null, 1));
        detailColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        // No table in this schema declares foreign keys, so every expected foreign-key set is
        // empty. The live database must also report none for the table to match.
        final HashSet<TableInfo.ForeignKey> detailForeignKeys = new HashSet<>(0);
        // Index entries pair a name, a unique flag and an ordered column list. All three must
        // match what SQLite reports for the live index, including the order of columns.
        final HashSet<TableInfo.Index> detailIndices = new HashSet<>(3);
        detailIndices.add(new TableInfo.Index("index_detail_accept", false, Arrays.asList("accept")));
        detailIndices.add(new TableInfo.Index("index_detail_aim", false, Arrays.asList("aim")));
        detailIndices.add(new TableInfo.Index("index_detail_aim_balance_bonus", true, Arrays.asList("aim", "balance", "bonus")));
        // The expected description gathers the table name, columns, foreign keys and indexes.
        // equals compares all of these with what is read from the file.
        final TableInfo detailInfo = new TableInfo("detail", detailColumns, detailForeignKeys, detailIndices);
        final TableInfo read = TableInfo.read(db, "detail");
        // A mismatch here stops validation, and Room's open helper reports the failure as an error
        // carrying this message.
        if (!detailInfo.equals(read)) {
            // The message names the table and shows the expected and found descriptions side by
            // side. This makes it possible to see which column or index differs, for example a NOT
            // NULL flag present on one side only.
            return new RoomOpenHelper.ValidationResult(false, "detail(com.example.tapestri.Detail).\n Expected:\n" + detailInfo + "\n Found:\n" + read);
        }
        // earnings expects 15 columns, all NOT NULL apart from the key's own definition. This must
        // mirror the CREATE TABLE statement for earnings exactly.
        final HashMap<String, TableInfo.Column> earningsColumns = new HashMap<>(15);
        earningsColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        earningsColumns.put("neighborhood", new TableInfo.Column("neighborhood", "TEXT", true, 0, null, 1));
        earningsColumns.put("collect", new TableInfo.Column("collect", "TEXT", true, 0, null, 1));
        earningsColumns.put("rate", new TableInfo.Column("rate", "TEXT", true, 0, null, 1));
        earningsColumns.put("other", new TableInfo.Column("other", "TEXT", true, 0, null, 1));
        earningsColumns.put("bank", new TableInfo.Column("bank", "TEXT", true, 0, null, 1));
        earningsColumns.put("bid", new TableInfo.Column("bid", "TEXT", true, 0, null, 1));
        earningsColumns.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
        earningsColumns.put("disabled", new TableInfo.Column("disabled", "INTEGER", true, 0, null, 1));
        earningsColumns.put("go", new TableInfo.Column("go", "TEXT", true, 0, null, 1));
        earningsColumns.put("good", new TableInfo.Column("good", "INTEGER", true, 0, null, 1));
        earningsColumns.put("invitees", new TableInfo.Column("invitees", "INTEGER", true, 0, null, 1));
        earningsColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        earningsColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        earningsColumns.put("transfer", new TableInfo.Column("transfer", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> earningsForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> earningsIndices = new HashSet<>(3);
        earningsIndices.add(new TableInfo.Index("index_earnings_accept", false, Arrays.asList("accept")));
        earningsIndices.add(new TableInfo.Index("index_earnings_acquired", false, Arrays.asList("acquired")));
        // The unique flag is true and the columns are in the same order as the CREATE UNIQUE INDEX
        // statement. A different column order counts as a different index.
        earningsIndices.add(new TableInfo.Index("index_earnings_access_username_bank_bid_disabled_transfer", true, Arrays.asList("access", "username", "bank", "bid", "disabled", "transfer")));
        final TableInfo earningsInfo = new TableInfo("earnings", earningsColumns, earningsForeignKeys, earningsIndices);
        // Each table stores its live description under its own local name, so the failure message
        // can print both sides for that table.
        final TableInfo earningsRead = TableInfo.read(db, "earnings");
        if (!earningsInfo.equals(earningsRead)) {
            return new RoomOpenHelper.ValidationResult(false, "earnings(com.example.tapestri.Earnings).\n Expected:\n" + earningsInfo + "\n Found:\n" + earningsRead);
        }
        // payouts expects five columns and two non-unique indexes. Any unique index added to the
        // live table would make validation fail unless it is also listed here.
        final HashMap<String, TableInfo.Column> payoutsColumns = new HashMap<>(5);
        payoutsColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        payoutsColumns.put("answers", new TableInfo.Column("answers", "INTEGER", true, 0, null, 1));
        payoutsColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        payoutsColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        payoutsColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> payoutsForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> payoutsIndices = new HashSet<>(2);
        payoutsIndices.add(new TableInfo.Index("index_payouts_accept", false, Arrays.asList("accept")));
        payoutsIndices.add(new TableInfo.Index("index_payouts_acquired", false, Arrays.asList("acquired")));
        final TableInfo payoutsInfo = new TableInfo("payouts", payoutsColumns, payoutsForeignKeys, payoutsIndices);
        final TableInfo payoutsRead = TableInfo.read(db, "payouts");
        if (!payoutsInfo.equals(payoutsRead)) {
            return new RoomOpenHelper.ValidationResult(false, "payouts(com.example.tapestri.Payouts).\n Expected:\n" + payoutsInfo + "\n Found:\n" + payoutsRead);
        }
        // settings mirrors its CREATE statement: approval, assign, idea, screen and street are the
        // columns flagged nullable.
        final HashMap<String, TableInfo.Column> settingsColumns = new HashMap<>(13);
        settingsColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        settingsColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        settingsColumns.put("approval", new TableInfo.Column("approval", "TEXT", false, 0, null, 1));
        settingsColumns.put("assign", new TableInfo.Column("assign", "TEXT", false, 0, null, 1));
        settingsColumns.put("idea", new TableInfo.Column("idea", "INTEGER", false, 0, null, 1));
        settingsColumns.put("initialized", new TableInfo.Column("initialized", "TEXT", true, 0, null, 1));
        settingsColumns.put("screen", new TableInfo.Column("screen", "INTEGER", false, 0, null, 1));
        settingsColumns.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        settingsColumns.put("participate", new TableInfo.Column("participate", "INTEGER", true, 0, null, 1));
        settingsColumns.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, 1));
        settingsColumns.put("plans", new TableInfo.Column("plans", "INTEGER", true, 0, null, 1));
        settingsColumns.put("plan", new TableInfo.Column("plan", "INTEGER", true, 0, null, 1));
        settingsColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> settingsForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> settingsIndices = new HashSet<>(3);
        settingsIndices.add(new TableInfo.Index("index_settings_accept", false, Arrays.asList("accept")));
        settingsIndices.add(new TableInfo.Index("index_settings_participate", false, Arrays.asList("participate")));
        // This unique index includes nullable columns. Validation compares only the index
        // definition, not how NULLs behave in it.
        settingsIndices.add(new TableInfo.Index("index_settings_initialized_participate_state_approval_assign_idea", true, Arrays.asList("initialized", "participate", "state", "approval", "assign", "idea")));
        final TableInfo settingsInfo = new TableInfo("settings", settingsColumns, settingsForeignKeys, settingsIndices);
        final TableInfo settingsRead = TableInfo.read(db, "settings");
        if (!settingsInfo.equals(settingsRead)) {
            return new RoomOpenHelper.ValidationResult(false, "settings(com.example.tapestri.Settings).\n Expected:\n" + settingsInfo + "\n Found:\n" + settingsRead);
        }
        // total expects eight columns, four of them nullable (accompany, plaza, prompts, rating),
        // and only the accept index.
        final HashMap<String, TableInfo.Column> totalColumns = new HashMap<>(8);
        totalColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        totalColumns.put("accompany", new TableInfo.Column("accompany", "TEXT", false, 0, null, 1));
        totalColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        totalColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        totalColumns.put("plaza", new TableInfo.Column("plaza", "INTEGER", false, 0, null, 1));
        totalColumns.put("neighborhood", new TableInfo.Column("neighborhood", "TEXT", true, 0, null, 1));
        totalColumns.put("prompts", new TableInfo.Column("prompts", "INTEGER", false, 0, null, 1));
        totalColumns.put("rating", new TableInfo.Column("rating", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> totalForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> totalIndices = new HashSet<>(1);
        totalIndices.add(new TableInfo.Index("index_total_accept", false, Arrays.asList("accept")));
        final TableInfo totalInfo = new TableInfo("total", totalColumns, totalForeignKeys, totalIndices);
        final TableInfo totalRead = TableInfo.read(db, "total");
        if (!totalInfo.equals(totalRead)) {
            return new RoomOpenHelper.ValidationResult(false, "total(com.example.tapestri.Total).\n Expected:\n" + totalInfo + "\n Found:\n" + totalRead);
        }
        // attacks expects nine columns and four indexes, one of them unique.
        final HashMap<String, TableInfo.Column> attacksColumns = new HashMap<>(9);
        attacksColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        attacksColumns.put("alarms", new TableInfo.Column("alarms", "TEXT", true, 0, null, 1));
        attacksColumns.put("pens", new TableInfo.Column("pens", "TEXT", true, 0, null, 1));
        attacksColumns.put("pitch_in", new TableInfo.Column("pitch_in", "INTEGER", true, 0, null, 1));
        attacksColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        attacksColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        attacksColumns.put("plan", new TableInfo.Column("plan", "INTEGER", true, 0, null, 1));
        attacksColumns.put("posting", new TableInfo.Column("posting", "INTEGER", true, 0, null, 1));
        attacksColumns.put("fuse", new TableInfo.Column("fuse", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> attacksForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> attacksIndices = new HashSet<>(4);
        attacksIndices.add(new TableInfo.Index("index_attacks_accept", false, Arrays.asList("accept")));
        attacksIndices.add(new TableInfo.Index("index_attacks_acquired", false, Arrays.asList("acquired")));
        attacksIndices.add(new TableInfo.Index("index_attacks_access", false, Arrays.asList("access")));
        attacksIndices.add(new TableInfo.Index("index_attacks_pitch_in_alarms_pens", true, Arrays.asList("pitch_in", "alarms", "pens")));
        final TableInfo attacksInfo = new TableInfo("attacks", attacksColumns, attacksForeignKeys, attacksIndices);
        final TableInfo attacksRead = TableInfo.read(db, "attacks");
        if (!attacksInfo.equals(attacksRead)) {
            return new RoomOpenHelper.ValidationResult(false, "attacks(com.example.tapestri.Attacks).\n Expected:\n" + attacksInfo + "\n Found:\n" + attacksRead);
        }
        // stats expects listing and unavailable as nullable TEXT, matching the CREATE statement;
        // all other columns are NOT NULL.
        final HashMap<String, TableInfo.Column> statsColumns = new HashMap<>(9);
        statsColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        statsColumns.put("pens", new TableInfo.Column("pens", "TEXT", true, 0, null, 1));
        statsColumns.put("pitch_in", new TableInfo.Column("pitch_in", "INTEGER", true, 0, null, 1));
        statsColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        statsColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        statsColumns.put("listing", new TableInfo.Column("listing", "TEXT", false, 0, null, 1));
        statsColumns.put("unavailable", new TableInfo.Column("unavailable", "TEXT", false, 0, null, 1));
        statsColumns.put("plan", new TableInfo.Column("plan", "INTEGER", true, 0, null, 1));
        statsColumns.put("posting", new TableInfo.Column("posting", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> statsForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> statsIndices = new HashSet<>(4);
        statsIndices.add(new TableInfo.Index("index_stats_accept", false, Arrays.asList("accept")));
        statsIndices.add(new TableInfo.Index("index_stats_acquired", false, Arrays.asList("acquired")));
        statsIndices.add(new TableInfo.Index("index_stats_access", false, Arrays.asList("access")));
        statsIndices.add(new TableInfo.Index("index_stats_pitch_in_pens_listing_unavailable", true, Arrays.asList("pitch_in", "pens", "listing", "unavailable")));
        final TableInfo statsInfo = new TableInfo("stats", statsColumns, statsForeignKeys, statsIndices);
        final TableInfo statsRead = TableInfo.read(db, "stats");
        if (!statsInfo.equals(statsRead)) {
            return new RoomOpenHelper.ValidationResult(false, "stats(com.example.tapestri.Stats).\n Expected:\n" + statsInfo + "\n Found:\n" + statsRead);
        }
        // contacts expects thirteen columns, five of them nullable, and four indexes.
        final HashMap<String, TableInfo.Column> contactsColumns = new HashMap<>(13);
        contactsColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        contactsColumns.put("pens", new TableInfo.Column("pens", "TEXT", true, 0, null, 1));
        contactsColumns.put("pitch_in", new TableInfo.Column("pitch_in", "INTEGER", true, 0, null, 1));
        contactsColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        contactsColumns.put("battery_saver", new TableInfo.Column("battery_saver", "TEXT", true, 0, null, 1));
        contactsColumns.put("cloud_based", new TableInfo.Column("cloud_based", "INTEGER", false, 0, null, 1));
        contactsColumns.put("parceled", new TableInfo.Column("parceled", "INTEGER", false, 0, null, 1));
        contactsColumns.put("retired", new TableInfo.Column("retired", "INTEGER", false, 0, null, 1));
        contactsColumns.put("turned", new TableInfo.Column("turned", "TEXT", false, 0, null, 1));
        contactsColumns.put("units", new TableInfo.Column("units", "TEXT", false, 0, null, 1));
        contactsColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        contactsColumns.put("plan", new TableInfo.Column("plan", "INTEGER", true, 0, null, 1));
        contactsColumns.put("posting", new TableInfo.Column("posting", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> contactsForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> contactsIndices = new HashSet<>(4);
        contactsIndices.add(new TableInfo.Index("index_contacts_accept", false, Arrays.asList("accept")));
        contactsIndices.add(new TableInfo.Index("index_contacts_acquired", false, Arrays.asList("acquired")));
        contactsIndices.add(new TableInfo.Index("index_contacts_access", false, Arrays.asList("access")));
        // This is the longest unique key in the file, six columns in a fixed order. Each name and
        // its position must agree with the CREATE UNIQUE INDEX statement.
        contactsIndices.add(new TableInfo.Index("index_contacts_pitch_in_battery_saver_parceled_cloud_based_turned_units", true, Arrays.asList("pitch_in", "battery_saver", "parceled", "cloud_based", "turned", "units")));
        final TableInfo contactsInfo = new TableInfo("contacts", contactsColumns, contactsForeignKeys, contactsIndices);
        final TableInfo contactsRead = TableInfo.read(db, "contacts");
        if (!contactsInfo.equals(contactsRead)) {
            return new RoomOpenHelper.ValidationResult(false, "contacts(com.example.tapestri.Contacts).\n Expected:\n" + contactsInfo + "\n Found:\n" + contactsRead);
        }
        // measurement expects eight columns, all NOT NULL, with hardware part of its unique key.
        final HashMap<String, TableInfo.Column> measurementColumns = new HashMap<>(8);
        measurementColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        measurementColumns.put("pens", new TableInfo.Column("pens", "TEXT", true, 0, null, 1));
        measurementColumns.put("pitch_in", new TableInfo.Column("pitch_in", "INTEGER", true, 0, null, 1));
        measurementColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        measurementColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        measurementColumns.put("hardware", new TableInfo.Column("hardware", "INTEGER", true, 0, null, 1));
        measurementColumns.put("plan", new TableInfo.Column("plan", "INTEGER", true, 0, null, 1));
        measurementColumns.put("posting", new TableInfo.Column("posting", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> measurementForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> measurementIndices = new HashSet<>(4);
        measurementIndices.add(new TableInfo.Index("index_measurement_accept", false, Arrays.asList("accept")));
        measurementIndices.add(new TableInfo.Index("index_measurement_acquired", false, Arrays.asList("acquired")));
        measurementIndices.add(new TableInfo.Index("index_measurement_access", false, Arrays.asList("access")));
        measurementIndices.add(new TableInfo.Index("index_measurement_pitch_in_pens_hardware", true, Arrays.asList("pitch_in", "pens", "hardware")));
        final TableInfo measurementInfo = new TableInfo("measurement", measurementColumns, measurementForeignKeys, measurementIndices);
        final TableInfo measurementRead = TableInfo.read(db, "measurement");
        if (!measurementInfo.equals(measurementRead)) {
            return new RoomOpenHelper.ValidationResult(false, "measurement(com.example.tapestri.Measurement).\n Expected:\n" + measurementInfo + "\n Found:\n" + measurementRead);
        }
        // currency expects nine NOT NULL columns; grand and study join pitch_in and pens in the
        // unique key.
        final HashMap<String, TableInfo.Column> currencyColumns = new HashMap<>(9);
        currencyColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        currencyColumns.put("pens", new TableInfo.Column("pens", "TEXT", true, 0, null, 1));
        currencyColumns.put("pitch_in", new TableInfo.Column("pitch_in", "INTEGER", true, 0, null, 1));
        currencyColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        currencyColumns.put("grand", new TableInfo.Column("grand", "TEXT", true, 0, null, 1));
        currencyColumns.put("study", new TableInfo.Column("study", "TEXT", true, 0, null, 1));
        currencyColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        currencyColumns.put("plan", new TableInfo.Column("plan", "INTEGER", true, 0, null, 1));
        currencyColumns.put("posting", new TableInfo.Column("posting", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> currencyForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> currencyIndices = new HashSet<>(4);
        currencyIndices.add(new TableInfo.Index("index_currency_accept", false, Arrays.asList("accept")));
        currencyIndices.add(new TableInfo.Index("index_currency_acquired", false, Arrays.asList("acquired")));
        currencyIndices.add(new TableInfo.Index("index_currency_access", false, Arrays.asList("access")));
        currencyIndices.add(new TableInfo.Index("index_currency_pitch_in_pens_grand_study", true, Arrays.asList("pitch_in", "pens", "grand", "study")));
        final TableInfo currencyInfo = new TableInfo("currency", currencyColumns, currencyForeignKeys, currencyIndices);
        final TableInfo currencyRead = TableInfo.read(db, "currency");
        if (!currencyInfo.equals(currencyRead)) {
            return new RoomOpenHelper.ValidationResult(false, "currency(com.example.tapestri.Currency).\n Expected:\n" + currencyInfo + "\n Found:\n" + currencyRead);
        }
        // reverse expects the seven shared columns and a two-column unique key.
        final HashMap<String, TableInfo.Column> reverseColumns = new HashMap<>(7);
        reverseColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        reverseColumns.put("pens", new TableInfo.Column("pens", "TEXT", true, 0, null, 1));
        reverseColumns.put("pitch_in", new TableInfo.Column("pitch_in", "INTEGER", true, 0, null, 1));
        reverseColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        reverseColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        reverseColumns.put("plan", new TableInfo.Column("plan", "INTEGER", true, 0, null, 1));
        reverseColumns.put("posting", new TableInfo.Column("posting", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> reverseForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> reverseIndices = new HashSet<>(4);
        reverseIndices.add(new TableInfo.Index("index_reverse_accept", false, Arrays.asList("accept")));
        reverseIndices.add(new TableInfo.Index("index_reverse_acquired", false, Arrays.asList("acquired")));
        reverseIndices.add(new TableInfo.Index("index_reverse_access", false, Arrays.asList("access")));
        reverseIndices.add(new TableInfo.Index("index_reverse_pitch_in_pens", true, Arrays.asList("pitch_in", "pens")));
        final TableInfo reverseInfo = new TableInfo("reverse", reverseColumns, reverseForeignKeys, reverseIndices);
        final TableInfo reverseRead = TableInfo.read(db, "reverse");
        if (!reverseInfo.equals(reverseRead)) {
            return new RoomOpenHelper.ValidationResult(false, "reverse(com.example.tapestri.Reverse).\n Expected:\n" + reverseInfo + "\n Found:\n" + reverseRead);
        }
        // throttle is the one table whose access index is flagged unique here. This matches the
        // CREATE UNIQUE INDEX for it.
        final HashMap<String, TableInfo.Column> throttleColumns = new HashMap<>(7);
        throttleColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        throttleColumns.put("scored", new TableInfo.Column("scored", "INTEGER", true, 0, null, 1));
        throttleColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        throttleColumns.put("profile_requests", new TableInfo.Column("profile_requests", "INTEGER", true, 0, null, 1));
        throttleColumns.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        throttleColumns.put("unpack", new TableInfo.Column("unpack", "TEXT", false, 0, null, 1));
        throttleColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> throttleForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> throttleIndices = new HashSet<>(3);
        throttleIndices.add(new TableInfo.Index("index_throttle_accept", false, Arrays.asList("accept")));
        throttleIndices.add(new TableInfo.Index("index_throttle_acquired", false, Arrays.asList("acquired")));
        throttleIndices.add(new TableInfo.Index("index_throttle_access", true, Arrays.asList("access")));
        final TableInfo throttleInfo = new TableInfo("throttle", throttleColumns, throttleForeignKeys, throttleIndices);
        final TableInfo throttleRead = TableInfo.read(db, "throttle");
        if (!throttleInfo.equals(throttleRead)) {
            return new RoomOpenHelper.ValidationResult(false, "throttle(com.example.tapestri.Throttle).\n Expected:\n" + throttleInfo + "\n Found:\n" + throttleRead);
        }
        // pocketbook expects eight NOT NULL columns; user_login sits second in its unique key.
        final HashMap<String, TableInfo.Column> pocketbookColumns = new HashMap<>(8);
        pocketbookColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        pocketbookColumns.put("user_login", new TableInfo.Column("user_login", "INTEGER", true, 0, null, 1));
        pocketbookColumns.put("pens", new TableInfo.Column("pens", "TEXT", true, 0, null, 1));
        pocketbookColumns.put("pitch_in", new TableInfo.Column("pitch_in", "INTEGER", true, 0, null, 1));
        pocketbookColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        pocketbookColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        pocketbookColumns.put("plan", new TableInfo.Column("plan", "INTEGER", true, 0, null, 1));
        pocketbookColumns.put("posting", new TableInfo.Column("posting", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> pocketbookForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> pocketbookIndices = new HashSet<>(4);
        pocketbookIndices.add(new TableInfo.Index("index_pocketbook_accept", false, Arrays.asList("accept")));
        pocketbookIndices.add(new TableInfo.Index("index_pocketbook_acquired", false, Arrays.asList("acquired")));
        pocketbookIndices.add(new TableInfo.Index("index_pocketbook_access", false, Arrays.asList("access")));
        pocketbookIndices.add(new TableInfo.Index("index_pocketbook_pitch_in_user_login_pens", true, Arrays.asList("pitch_in", "user_login", "pens")));
        final TableInfo pocketbookInfo = new TableInfo("pocketbook", pocketbookColumns, pocketbookForeignKeys, pocketbookIndices);
        final TableInfo pocketbookRead = TableInfo.read(db, "pocketbook");
        if (!pocketbookInfo.equals(pocketbookRead)) {
            return new RoomOpenHelper.ValidationResult(false, "pocketbook(com.example.tapestri.Pocketbook).\n Expected:\n" + pocketbookInfo + "\n Found:\n" + pocketbookRead);
        }
        // display expects 71 columns, matching the 71 in its CREATE TABLE. Adding or removing a
        // column on only one side makes the column maps differ.
        final HashMap<String, TableInfo.Column> displayColumns = new HashMap<>(71);
        displayColumns.put("accept", new TableInfo.Column("accept", "INTEGER", true, 1, null, 1));
        displayColumns.put("access", new TableInfo.Column("access", "INTEGER", true, 0, null, 1));
        displayColumns.put("acquired", new TableInfo.Column("acquired", "TEXT", true, 0, null, 1));
        displayColumns.put("outletaffiliate", new TableInfo.Column("outletaffiliate", "TEXT", true, 0, null, 1));
        displayColumns.put("outletbias", new TableInfo.Column("outletbias", "TEXT", true, 0, null, 1));
        displayColumns.put("userone_day", new TableInfo.Column("userone_day", "INTEGER", true, 0, null, 1));
        displayColumns.put("earnedone_day", new TableInfo.Column("earnedone_day", "INTEGER", true, 0, null, 1));
        displayColumns.put("earnedenter", new TableInfo.Column("earnedenter", "INTEGER", true, 0, null, 1));
        displayColumns.put("earnedmotivated", new TableInfo.Column("earnedmotivated", "TEXT", true, 0, null, 1));
        displayColumns.put("earnedprevious", new TableInfo.Column("earnedprevious", "INTEGER", true, 0, null, 1));
        displayColumns.put("requiredone_day", new TableInfo.Column("requiredone_day", "INTEGER", true, 0, null, 1));
        displayColumns.put("requiredattention", new TableInfo.Column("requiredattention", "INTEGER", true, 0, null, 1));
        displayColumns.put("requiredextra", new TableInfo.Column("requiredextra", "INTEGER", true, 0, null, 1));
        displayColumns.put("requiredimmediate", new TableInfo.Column("requiredimmediate", "INTEGER", true, 0, null, 1));
        displayColumns.put("requiredinvites", new TableInfo.Column("requiredinvites", "INTEGER", true, 0, null, 1));
        displayColumns.put("requiredrecord", new TableInfo.Column("requiredrecord", "INTEGER", true, 0, null, 1));
        displayColumns.put("requiredsounds", new TableInfo.Column("requiredsounds", "INTEGER", true, 0, null, 1));
        displayColumns.put("requiredstart", new TableInfo.Column("requiredstart", "INTEGER", true, 0, null, 1));
        displayColumns.put("requiredsubscriber", new TableInfo.Column("requiredsubscriber", "INTEGER", true, 0, null, 1));
        displayColumns.put("dataone_day", new TableInfo.Column("dataone_day", "INTEGER", true, 0, null, 1));
        displayColumns.put("dataprevious", new TableInfo.Column("dataprevious", "INTEGER", true, 0, null, 1));
        displayColumns.put("datatake", new TableInfo.Column("datatake", "INTEGER", true, 0, null, 1));
        displayColumns.put("dataadd", new TableInfo.Column("dataadd", "INTEGER", true, 0, null, 1));
        displayColumns.put("databuy", new TableInfo.Column("databuy", "INTEGER", true, 0, null, 1));
        displayColumns.put("datadob", new TableInfo.Column("datadob", "INTEGER", true, 0, null, 1));
        displayColumns.put("datagain", new TableInfo.Column("datagain", "REAL", true, 0, null, 1));
        displayColumns.put("datainventory", new TableInfo.Column("datainventory", "INTEGER", true, 0, null, 1));
        displayColumns.put("datanearby", new TableInfo.Column("datanearby", "INTEGER", true, 0, null, 1));
        displayColumns.put("datapopular", new TableInfo.Column("datapopular", "INTEGER", true, 0, null, 1));
        // dataquiz and datareferral are the only nullable display columns, in line with the CREATE
        // statement.
        displayColumns.put("dataquiz", new TableInfo.Column("dataquiz", "INTEGER", false, 0, null, 1));
        displayColumns.put("datareferral", new TableInfo.Column("datareferral", "INTEGER", false, 0, null, 1));
        displayColumns.put("datasaved", new TableInfo.Column("datasaved", "INTEGER", true, 0, null, 1));
        displayColumns.put("dataspecifics", new TableInfo.Column("dataspecifics", "REAL", true, 0, null, 1));
        displayColumns.put("accountone_day", new TableInfo.Column("accountone_day", "INTEGER", true, 0, null, 1));
        displayColumns.put("accountavenue", new TableInfo.Column("accountavenue", "INTEGER", true, 0, null, 1));
        displayColumns.put("accountclose", new TableInfo.Column("accountclose", "INTEGER", true, 0, null, 1));
        displayColumns.put("accountregisters", new TableInfo.Column("accountregisters", "INTEGER", true, 0, null, 1));
        displayColumns.put("accountdriving", new TableInfo.Column("accountdriving", "INTEGER", true, 0, null, 1));
        displayColumns.put("accountstopped", new TableInfo.Column("accountstopped", "INTEGER", true, 0, null, 1));
        displayColumns.put("accounthelp", new TableInfo.Column("accounthelp", "INTEGER", true, 0, null, 1));
        displayColumns.put("accountincome", new TableInfo.Column("accountincome", "INTEGER", true, 0, null, 1));
        displayColumns.put("accountoccupy", new TableInfo.Column("accountoccupy", "INTEGER", true, 0, null, 1));
        displayColumns.put("accountonboard", new TableInfo.Column("accountonboard", "INTEGER", true, 0, null, 1));
        displayColumns.put("accountonboarding", new TableInfo.Column("accountonboarding", "REAL", true, 0, null, 1));
        displayColumns.put("accountpayments", new TableInfo.Column("accountpayments", "INTEGER", true, 0, null, 1));
        displayColumns.put("accountwallet", new TableInfo.Column("accountwallet", "TEXT", true, 0, null, 1));
        displayColumns.put("acceptedone_day", new TableInfo.Column("acceptedone_day", "INTEGER", true, 0, null, 1));
        displayColumns.put("acceptedcity", new TableInfo.Column("acceptedcity", "INTEGER", true, 0, null, 1));
        displayColumns.put("acceptedreferring", new TableInfo.Column("acceptedreferring", "INTEGER", true, 0, null, 1));
        displayColumns.put("acceptedengage", new TableInfo.Column("acceptedengage", "INTEGER", true, 0, null, 1));
        displayColumns.put("acceptedfound", new TableInfo.Column("acceptedfound", "INTEGER", true, 0, null, 1));
        displayColumns.put("acceptedusers", new TableInfo.Column("acceptedusers", "INTEGER", true, 0, null, 1));
        displayColumns.put("reportone_day", new TableInfo.Column("reportone_day", "INTEGER", true, 0, null, 1));
        displayColumns.put("reportleave", new TableInfo.Column("reportleave", "INTEGER", true, 0, null, 1));
        displayColumns.put("reportvisited", new TableInfo.Column("reportvisited", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomone_day", new TableInfo.Column("freedomone_day", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomantivirus", new TableInfo.Column("freedomantivirus", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomclock", new TableInfo.Column("freedomclock", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomexecutable", new TableInfo.Column("freedomexecutable", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomloaded", new TableInfo.Column("freedomloaded", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomlocator", new TableInfo.Column("freedomlocator", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedommalformed", new TableInfo.Column("freedommalformed", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedommodify", new TableInfo.Column("freedommodify", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedommonday", new TableInfo.Column("freedommonday", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomrejected", new TableInfo.Column("freedomrejected", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomremain", new TableInfo.Column("freedomremain", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomrenewable", new TableInfo.Column("freedomrenewable", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomrequires", new TableInfo.Column("freedomrequires", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomunlock", new TableInfo.Column("freedomunlock", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomsetup", new TableInfo.Column("freedomsetup", "INTEGER", true, 0, null, 1));
        displayColumns.put("freedomsucceeded", new TableInfo.Column("freedomsucceeded", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> displayForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> displayIndices = new HashSet<>(1);
        // display has only this single non-unique index on accept, so its index set holds one
        // entry.
        displayIndices.add(new TableInfo.Index("index_display_accept", false, Arrays.asList("accept")));
        final TableInfo displayInfo = new TableInfo("display", displayColumns, displayForeignKeys, displayIndices);
        final TableInfo displayRead = TableInfo.read(db, "display");
        if (!displayInfo.equals(displayRead)) {
            return new RoomOpenHelper.ValidationResult(false, "display(com.example.tapestri.Display).\n Expected:\n" + displayInfo + "\n Found:\n" + displayRead);
        }
        // Reached only after all fourteen tables compared equal. The null message signals success
        // with no detail to report.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
