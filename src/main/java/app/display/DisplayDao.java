/*
 * Maps the display table to LocationConfig objects and back through Room: insert and update
 * adapters and one shared statement do the writes, while four query methods read rows and rebuild
 * each one, column by column, into a LocationConfig with up to nine nested value objects. Each
 * nested group becomes null only when every one of its columns is NULL in that row; one set column
 * is enough to build it. Every write shown, and the three wrapper reads listWithLimit,
 * listFilteredLimit and findNearest, runs inside a beginTransaction, setTransactionSuccessful,
 * endTransaction sequence on the one database, so a thrown exception ends the transaction without
 * a commit. The adapters and statements are built once in the constructor around that same
 * database, and the converter that splits the earnedmotivated text is fetched lazily through
 * getConverter and then shared by every read path.
 */
package app.display;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts.dao.SyncSettings;
import app.location.config.KeyValue;
import app.location.config.LocationConfig;
import app.location.config.StateSnapshot;
import app.mapper.Entity;
import app.resume.SuspendBase;
import app.scan.DelimitedText;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class DisplayDao extends SuspendBase {
  /**
   * Filled by getConverter with the database's DelimitedText converter, which turns the stored
   * earnedmotivated text into a List<Integer> while rows are read. It stays null until the first
   * row whose earned group is not all NULL gets mapped, because getConverter is only called inside
   * that branch.
   */
  public DelimitedText converter;

  /**
   * The one database that every query, shared statement and adapter here runs against; its
   * transaction calls bracket each write, and each adapter and statement is bound to it in the
   * constructor.
   */
  public final RoomDatabase database;

  /**
   * Insert adapter behind filterValid, for a whole list, and timestampOf, for a single row; both
   * return the row ids the adapter reports for what it inserted.
   */
  public final EntityInsertionAdapter<LocationConfig> insertAdapter;

  /**
   * Second insert adapter, a separate object from insertAdapter, behind idOf for a single row and
   * sortedCopy for a list; like insertAdapter it reports the new row ids.
   */
  public final EntityInsertionAdapter<LocationConfig> insertListAdapter;

  public final EntityDeletionOrUpdateAdapter<LocationConfig> deleteAdapter;

  /**
   * Update adapter whose handle result, the number of rows its update changed, is what rankOf
   * returns.
   */
  public final EntityDeletionOrUpdateAdapter<LocationConfig> updateAdapter;

  public final SharedSQLiteStatement updateStatement;

  /**
   * Shared statement with one bound long parameter, reused across calls by indexOf through acquire
   * and release.
   */
  public final SharedSQLiteStatement deleteStatement;

  public final SharedSQLiteStatement clearStatement;

  public final SharedSQLiteStatement resetStatement;

  public final SharedSQLiteStatement purgeStatement;

  /**
   * Builds each adapter and shared statement once, passing both this DAO and the database to it,
   * so they all work against the same database as the queries below and can reach this object.
   * Nothing else here reassigns these fields, so they live as long as the DAO.
   */
  public DisplayDao(final RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new DisplayInsertAdapter(this, __db);
    this.insertListAdapter = new DisplayInsertAdapter2(this, __db);
    this.deleteAdapter = new DeleteDisplayByAcceptAdapter(this, __db);
    this.updateAdapter = new DisplayUpdateAdapter(this, __db);
    this.updateStatement = new DeleteDisplayByAccessListQuery(this, __db);
    this.deleteStatement = new DeleteDisplayBeforeAccessQuery(this, __db);
    this.clearStatement = new DeleteDisplayByAcceptQuery(this, __db);
    this.resetStatement = new DeleteDisplayByAcquiredQuery(this, __db);
    this.purgeStatement = new DeleteAllDisplayQuery(this, __db);
  }

  /**
   * Reads up to id rows through listPage inside a transaction of its own. listPage opens none
   * itself, so this wrapper is what makes the read one transaction; on an exception
   * setTransactionSuccessful is skipped and the finally ends the transaction without a commit.
   */
  @Override
  public List<LocationConfig> listWithLimit(final boolean flag, final int id) {
    // Only the limit is used; the flag is ignored.
    this.database.beginTransaction();
    try {
      // The limit follows SQLite LIMIT rules as listPage binds it: 0 yields an empty list, 4 on a
      // table of 10 rows yields 4 items, and a negative value means no upper bound, so every row.
      final List<LocationConfig> _result = listPage(id);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception alike; only a transaction that reached
      // setTransactionSuccessful is committed here.
      this.database.endTransaction();
    }
  }

  /**
   * Deletes the rows whose accept value is in values and returns how many were removed, as counted
   * by executeUpdateDelete. The SQL is rebuilt on each call because the number of placeholders
   * follows the list size, which is why it cannot use one of the shared statements built in the
   * constructor.
   */
  @Override
  public int countOf(final List values) {
    // Room's guard that this blocking call is not made from inside a suspending transaction; it
    // runs before any SQL is built or sent.
    this.database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM display WHERE accept IN (");
    // One placeholder per element: three values give DELETE FROM display WHERE accept IN (?,?,?).
    // An empty list gives IN (), which SQLite accepts as matching nothing, so the call then
    // deletes no rows and returns 0.
    StringUtil.appendPlaceholders(_stringBuilder, values.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on every call, since the SQL text changes with the list size and cannot be
    // kept in a shared statement.
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    // The raw list is cast to List<Long>, so an element of another type throws ClassCastException
    // here, before any transaction has begun. Arguments are numbered from 1 and bound in list
    // order, so the second element fills the second placeholder.
    for (Long _item : (List<Long>) values) {
      // A null element binds SQL NULL, and accept IN (NULL) is never true in SQL, so null entries
      // match and delete nothing while still taking up a placeholder.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The transaction opens only after every value is bound, and covers just the single execution
    // of the DELETE.
    this.database.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the DELETE affected; with values 1, 2, 99
      // and only rows 1 and 2 present, the result is 2.
      final int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction whether or not the delete threw; without the successful mark an
      // exception leaves no rows removed.
      this.database.endTransaction();
    }
  }

  /**
   * Works like listWithLimit but takes its limit from field: a transaction-wrapped call to
   * listPage, so field = 5 on a table of 8 rows returns 5 items in whatever order SQLite yields
   * them.
   */
  @Override
  public List<LocationConfig> listFilteredLimit(final String query, final int type, final int
      field) {
    // Only the limit is used; the query and type are ignored.
    this.database.beginTransaction();
    try {
      // listPage binds field straight into LIMIT, so a negative field returns every row and 0
      // returns an empty list.
      final List<LocationConfig> _result = listPage(field);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int clearById(final long value) {
    return 0;
  }

  /**
   * Inserts one LocationConfig through insertListAdapter inside its own transaction and returns
   * the row id the adapter reports for it; timestampOf does the same through insertAdapter.
   */
  @Override
  public long idOf(final Entity link) {
    // link must be a LocationConfig; any other Entity throws ClassCastException before the
    // database is touched or a transaction opened.
    final LocationConfig _entity = (LocationConfig) link;
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The adapter binds the entity's fields and runs its insert; the returned id is what this
      // method hands back unchanged.
      final long _result = this.insertListAdapter.insertAndReturnId(_entity);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Binds accept as the only argument of the statement held in deleteStatement, runs it inside a
   * transaction and returns the number of rows it changed or removed, as reported by
   * executeUpdateDelete.
   */
  @Override
  public int indexOf(final long accept) {
    this.database.assertNotSuspendingTransaction();
    // acquire hands out the statement kept by this SharedSQLiteStatement, so repeated calls reuse
    // one compiled statement instead of compiling the SQL each time; it has to be given back
    // through release.
    final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    int _argIndex = 1;
    // The new value overwrites whatever was bound at index 1 by the previous use of the same
    // statement.
    _stmt.bindLong(_argIndex, accept);
    this.database.beginTransaction();
    try {
      // Executed only once the transaction is open; the returned count is 0 when the statement
      // matched no row.
      final int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      // Release runs after endTransaction and even when execution throws, so the shared statement
      // can be handed out again to the next caller.
      this.deleteStatement.release(_stmt);
    }
  }

  @Override
  public int countMatching(final List range, final boolean flag) {
    return 0;
  }

  /**
   * Bulk inserts values through insertAdapter inside one transaction and returns the ids in the
   * order the adapter gives them, one per element. If any insert throws, setTransactionSuccessful
   * is never reached, so none of the list is committed, not just the failing element.
   */
  @Override
  public List<Long> filterValid(final List values) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The raw list is passed to the adapter as is; its elements have to be of the type the
      // adapter inserts.
      final List<Long> _result = this.insertAdapter.insertAndReturnIdsList(values);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns the single row whose access value is nearest to key, or null when the table is empty.
   * Example: key 100 against access values 90, 105 and 130 gives distances 10, 5 and 30, so the
   * row with 105 is returned. Rows at equal distance, such as 95 and 105, tie, and the query does
   * not fix which one comes first.
   */
  @Override
  public LocationConfig findById(final long key) {
    // Row whose access value is closest to the key.
    final String _sql = "SELECT * FROM display ORDER BY ABS(access - ?) ASC LIMIT 1";
    // Takes a pooled query object sized for one argument; release in the finally returns it to the
    // pool once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    this.database.assertNotSuspendingTransaction();
    // Runs the query with no copy of the cursor and no cancellation signal, so the cursor stays
    // open on the database until the finally closes it.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the mapping does
      // not depend on the order in which SELECT * lists the columns.
      final int _cursorIndexOfAccept = CursorUtil.getColumnIndex(_cursor, "accept");
      final int _cursorIndexOfAccess = CursorUtil.getColumnIndex(_cursor, "access");
      final int _cursorIndexOfAcquired = CursorUtil.getColumnIndex(_cursor, "acquired");
      final int _cursorIndexOfOutletAffiliate = CursorUtil.getColumnIndex(_cursor, "outletaffiliate");
      final int _cursorIndexOfOutletBias = CursorUtil.getColumnIndex(_cursor, "outletbias");
      final int _cursorIndexOfUserOneDay = CursorUtil.getColumnIndex(_cursor, "userone_day");
      final int _cursorIndexOfEarnedOneDay = CursorUtil.getColumnIndex(_cursor, "earnedone_day");
      final int _cursorIndexOfEarnedEnter = CursorUtil.getColumnIndex(_cursor, "earnedenter");
      final int _cursorIndexOfEarnedMotivated = CursorUtil.getColumnIndex(_cursor, "earnedmotivated");
      final int _cursorIndexOfEarnedPrevious = CursorUtil.getColumnIndex(_cursor, "earnedprevious");
      final int _cursorIndexOfRequiredOneDay = CursorUtil.getColumnIndex(_cursor, "requiredone_day");
      final int _cursorIndexOfRequiredAttention = CursorUtil.getColumnIndex(_cursor, "requiredattention");
      final int _cursorIndexOfRequiredExtra = CursorUtil.getColumnIndex(_cursor, "requiredextra");
      final int _cursorIndexOfRequiredImmediate = CursorUtil.getColumnIndex(_cursor, "requiredimmediate");
      final int _cursorIndexOfRequiredInvites = CursorUtil.getColumnIndex(_cursor, "requiredinvites");
      final int _cursorIndexOfRequiredRecord = CursorUtil.getColumnIndex(_cursor, "requiredrecord");
      final int _cursorIndexOfRequiredSounds = CursorUtil.getColumnIndex(_cursor, "requiredsounds");
      final int _cursorIndexOfRequiredStart = CursorUtil.getColumnIndex(_cursor, "requiredstart");
      final int _cursorIndexOfRequiredSubscriber = CursorUtil.getColumnIndex(_cursor, "requiredsubscriber");
      final int _cursorIndexOfDataOneDay = CursorUtil.getColumnIndex(_cursor, "dataone_day");
      final int _cursorIndexOfDataPrevious = CursorUtil.getColumnIndex(_cursor, "dataprevious");
      final int _cursorIndexOfDataTake = CursorUtil.getColumnIndex(_cursor, "datatake");
      final int _cursorIndexOfDataAdd = CursorUtil.getColumnIndex(_cursor, "dataadd");
      final int _cursorIndexOfDataBuy = CursorUtil.getColumnIndex(_cursor, "databuy");
      final int _cursorIndexOfDataDob = CursorUtil.getColumnIndex(_cursor, "datadob");
      final int _cursorIndexOfDataGain = CursorUtil.getColumnIndex(_cursor, "datagain");
      final int _cursorIndexOfDataInventory = CursorUtil.getColumnIndex(_cursor, "datainventory");
      final int _cursorIndexOfDataNearby = CursorUtil.getColumnIndex(_cursor, "datanearby");
      final int _cursorIndexOfDataPopular = CursorUtil.getColumnIndex(_cursor, "datapopular");
      final int _cursorIndexOfDataQuiz = CursorUtil.getColumnIndex(_cursor, "dataquiz");
      final int _cursorIndexOfDataReferral = CursorUtil.getColumnIndex(_cursor, "datareferral");
      final int _cursorIndexOfDataSaved = CursorUtil.getColumnIndex(_cursor, "datasaved");
      final int _cursorIndexOfDataSpecifics = CursorUtil.getColumnIndex(_cursor, "dataspecifics");
      final int _cursorIndexOfAccountOneDay = CursorUtil.getColumnIndex(_cursor, "accountone_day");
      final int _cursorIndexOfAccountAvenue = CursorUtil.getColumnIndex(_cursor, "accountavenue");
      final int _cursorIndexOfAccountClose = CursorUtil.getColumnIndex(_cursor, "accountclose");
      final int _cursorIndexOfAccountRegisters = CursorUtil.getColumnIndex(_cursor, "accountregisters");
      final int _cursorIndexOfAccountDriving = CursorUtil.getColumnIndex(_cursor, "accountdriving");
      final int _cursorIndexOfAccountStopped = CursorUtil.getColumnIndex(_cursor, "accountstopped");
      final int _cursorIndexOfAccountHelp = CursorUtil.getColumnIndex(_cursor, "accounthelp");
      final int _cursorIndexOfAccountIncome = CursorUtil.getColumnIndex(_cursor, "accountincome");
      final int _cursorIndexOfAccountOccupy = CursorUtil.getColumnIndex(_cursor, "accountoccupy");
      final int _cursorIndexOfAccountOnboard = CursorUtil.getColumnIndex(_cursor, "accountonboard");
      final int _cursorIndexOfAccountOnboarding = CursorUtil.getColumnIndex(_cursor, "accountonboarding");
      final int _cursorIndexOfAccountPayments = CursorUtil.getColumnIndex(_cursor, "accountpayments");
      final int _cursorIndexOfAccountWallet = CursorUtil.getColumnIndex(_cursor, "accountwallet");
      final int _cursorIndexOfAcceptedOneDay = CursorUtil.getColumnIndex(_cursor, "acceptedone_day");
      final int _cursorIndexOfAcceptedCity = CursorUtil.getColumnIndex(_cursor, "acceptedcity");
      final int _cursorIndexOfAcceptedReferring = CursorUtil.getColumnIndex(_cursor, "acceptedreferring");
      final int _cursorIndexOfAcceptedEngage = CursorUtil.getColumnIndex(_cursor, "acceptedengage");
      final int _cursorIndexOfAcceptedFound = CursorUtil.getColumnIndex(_cursor, "acceptedfound");
      final int _cursorIndexOfAcceptedUsers = CursorUtil.getColumnIndex(_cursor, "acceptedusers");
      final int _cursorIndexOfReportOneDay = CursorUtil.getColumnIndex(_cursor, "reportone_day");
      final int _cursorIndexOfReportLeave = CursorUtil.getColumnIndex(_cursor, "reportleave");
      final int _cursorIndexOfReportVisited = CursorUtil.getColumnIndex(_cursor, "reportvisited");
      final int _cursorIndexOfFreedomOneDay = CursorUtil.getColumnIndex(_cursor, "freedomone_day");
      final int _cursorIndexOfFreedomAntivirus = CursorUtil.getColumnIndex(_cursor, "freedomantivirus");
      final int _cursorIndexOfFreedomClock = CursorUtil.getColumnIndex(_cursor, "freedomclock");
      final int _cursorIndexOfFreedomExecutable = CursorUtil.getColumnIndex(_cursor, "freedomexecutable");
      final int _cursorIndexOfFreedomLoaded = CursorUtil.getColumnIndex(_cursor, "freedomloaded");
      final int _cursorIndexOfFreedomLocator = CursorUtil.getColumnIndex(_cursor, "freedomlocator");
      final int _cursorIndexOfFreedomMalformed = CursorUtil.getColumnIndex(_cursor, "freedommalformed");
      final int _cursorIndexOfFreedomModify = CursorUtil.getColumnIndex(_cursor, "freedommodify");
      final int _cursorIndexOfFreedomMonday = CursorUtil.getColumnIndex(_cursor, "freedommonday");
      final int _cursorIndexOfFreedomRejected = CursorUtil.getColumnIndex(_cursor, "freedomrejected");
      final int _cursorIndexOfFreedomRemain = CursorUtil.getColumnIndex(_cursor, "freedomremain");
      final int _cursorIndexOfFreedomRenewable = CursorUtil.getColumnIndex(_cursor, "freedomrenewable");
      final int _cursorIndexOfFreedomRequires = CursorUtil.getColumnIndex(_cursor, "freedomrequires");
      final int _cursorIndexOfFreedomUnlock = CursorUtil.getColumnIndex(_cursor, "freedomunlock");
      final int _cursorIndexOfFreedomSetup = CursorUtil.getColumnIndex(_cursor, "freedomsetup");
      final int _cursorIndexOfFreedomSucceeded = CursorUtil.getColumnIndex(_cursor, "freedomsucceeded");
      final LocationConfig _result;
      // Only the first row is read; LIMIT 1 means the cursor holds at most one.
      if (_cursor.moveToFirst()) {
        final long _tmpAccept;
        _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
        final long _tmpAccess;
        _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
        final String _tmpAcquired;
        // acquired is the only top-level text column; the isNull check keeps SQL NULL as Java null
        // instead of reading it through getString.
        if (_cursor.isNull(_cursorIndexOfAcquired)) {
          _tmpAcquired = null;
        } else {
          _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
        }
        final KeyValue _tmpOutlet;
        // The outlet pair becomes a KeyValue as soon as either column holds a value; only when
        // both are NULL is the whole KeyValue null. A row with affiliate NULL and bias set yields
        // a KeyValue whose first part is null and second part is the bias text.
        if (_cursor.isNull(_cursorIndexOfOutletAffiliate) && _cursor.isNull(_cursorIndexOfOutletBias)) {
          _tmpOutlet = null;
        } else {
          final String _tmpAffiliate;
          if (_cursor.isNull(_cursorIndexOfOutletAffiliate)) {
            _tmpAffiliate = null;
          } else {
            _tmpAffiliate = _cursor.getString(_cursorIndexOfOutletAffiliate);
          }
          final String _tmpBias;
          if (_cursor.isNull(_cursorIndexOfOutletBias)) {
            _tmpBias = null;
          } else {
            _tmpBias = _cursor.getString(_cursorIndexOfOutletBias);
          }
          // Both parts go in as read, each possibly null, in the order affiliate then bias.
          _tmpOutlet = new KeyValue(_tmpAffiliate, _tmpBias);
        }
        final BoolValue _tmpUser;
        final Integer _tmp;
        // userone_day is the single column of the user group. It is read into a boxed Integer
        // first so that a NULL can be told apart from a stored 0.
        if (!_cursor.isNull(_cursorIndexOfUserOneDay)) {
          _tmp = _cursor.getInt(_cursorIndexOfUserOneDay);
        } else {
          _tmp = null;
        }
        if (_tmp == null) {
          _tmpUser = null;
        } else {
          // NULL gives no BoolValue at all; any stored number gives one, with 0 as false and every
          // other value, such as 1 or 2, as true.
          _tmpUser = new BoolValue(_tmp != 0);
        }
        final SettingsSnapshot _tmpEarned;
        // The earned group is null only when all four of its columns are NULL. If just some are
        // set, the numeric ones are still read through getInt and getLong with no null check, so
        // only earnedmotivated can carry a null into the SettingsSnapshot.
        if (_cursor.isNull(_cursorIndexOfEarnedOneDay) && _cursor.isNull(_cursorIndexOfEarnedEnter) && _cursor.isNull(_cursorIndexOfEarnedMotivated) && _cursor.isNull(_cursorIndexOfEarnedPrevious)) {
          _tmpEarned = null;
        } else {
          final boolean _tmpOneDay;
          final int _tmp_1;
          // Flags are stored as integers in every group; here and in each group below, nonzero
          // means true and 0 means false.
          _tmp_1 = _cursor.getInt(_cursorIndexOfEarnedOneDay);
          _tmpOneDay = _tmp_1 != 0;
          final int _tmpEnter;
          _tmpEnter = _cursor.getInt(_cursorIndexOfEarnedEnter);
          final List<Integer> _tmpMotivated;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfEarnedMotivated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfEarnedMotivated);
          }
          // The motivated text is handed to the shared DelimitedText converter even when it is
          // NULL, so that converter decides what a missing list becomes. This is the only place in
          // the read paths that calls getConverter.
          _tmpMotivated = getConverter().split(_tmp_2);
          final long _tmpPrevious;
          _tmpPrevious = _cursor.getLong(_cursorIndexOfEarnedPrevious);
          _tmpEarned = new SettingsSnapshot(_tmpOneDay, _tmpEnter, _tmpMotivated, _tmpPrevious);
        }
        final MetricsRecord _tmpRequired;
        // The required group has nine columns and maps to a MetricsRecord: one flag, two ints
        // (invites, subscriber) and six longs, none of them kept as null once the group exists.
        if (_cursor.isNull(_cursorIndexOfRequiredOneDay) && _cursor.isNull(_cursorIndexOfRequiredAttention) && _cursor.isNull(_cursorIndexOfRequiredExtra) && _cursor.isNull(_cursorIndexOfRequiredImmediate) && _cursor.isNull(_cursorIndexOfRequiredInvites) && _cursor.isNull(_cursorIndexOfRequiredRecord) && _cursor.isNull(_cursorIndexOfRequiredSounds) && _cursor.isNull(_cursorIndexOfRequiredStart) && _cursor.isNull(_cursorIndexOfRequiredSubscriber)) {
          _tmpRequired = null;
        } else {
          final boolean _tmpOneDay_1;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfRequiredOneDay);
          _tmpOneDay_1 = _tmp_3 != 0;
          final long _tmpAttention;
          _tmpAttention = _cursor.getLong(_cursorIndexOfRequiredAttention);
          final long _tmpExtra;
          _tmpExtra = _cursor.getLong(_cursorIndexOfRequiredExtra);
          final long _tmpImmediate;
          _tmpImmediate = _cursor.getLong(_cursorIndexOfRequiredImmediate);
          final int _tmpInvites;
          _tmpInvites = _cursor.getInt(_cursorIndexOfRequiredInvites);
          final long _tmpRecord;
          _tmpRecord = _cursor.getLong(_cursorIndexOfRequiredRecord);
          final long _tmpSounds;
          _tmpSounds = _cursor.getLong(_cursorIndexOfRequiredSounds);
          final long _tmpStart;
          _tmpStart = _cursor.getLong(_cursorIndexOfRequiredStart);
          final int _tmpSubscriber;
          _tmpSubscriber = _cursor.getInt(_cursorIndexOfRequiredSubscriber);
          _tmpRequired = new MetricsRecord(_tmpOneDay_1, _tmpAttention, _tmpExtra, _tmpImmediate, _tmpInvites, _tmpRecord, _tmpSounds, _tmpStart, _tmpSubscriber);
        }
        final ConfigSnapshot _tmpData;
        // Fourteen columns make up the data group. Most are read as primitives, but quiz and
        // referral are checked for NULL and kept as boxed Integer and Long, and gain and specifics
        // are read as floats.
        if (_cursor.isNull(_cursorIndexOfDataOneDay) && _cursor.isNull(_cursorIndexOfDataPrevious) && _cursor.isNull(_cursorIndexOfDataTake) && _cursor.isNull(_cursorIndexOfDataAdd) && _cursor.isNull(_cursorIndexOfDataBuy) && _cursor.isNull(_cursorIndexOfDataDob) && _cursor.isNull(_cursorIndexOfDataGain) && _cursor.isNull(_cursorIndexOfDataInventory) && _cursor.isNull(_cursorIndexOfDataNearby) && _cursor.isNull(_cursorIndexOfDataPopular) && _cursor.isNull(_cursorIndexOfDataQuiz) && _cursor.isNull(_cursorIndexOfDataReferral) && _cursor.isNull(_cursorIndexOfDataSaved) && _cursor.isNull(_cursorIndexOfDataSpecifics)) {
          _tmpData = null;
        } else {
          final boolean _tmpOneDay_2;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfDataOneDay);
          _tmpOneDay_2 = _tmp_4 != 0;
          final long _tmpPrevious_1;
          _tmpPrevious_1 = _cursor.getLong(_cursorIndexOfDataPrevious);
          final boolean _tmpTake;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfDataTake);
          _tmpTake = _tmp_5 != 0;
          final long _tmpAdd;
          _tmpAdd = _cursor.getLong(_cursorIndexOfDataAdd);
          final long _tmpBuy;
          _tmpBuy = _cursor.getLong(_cursorIndexOfDataBuy);
          final long _tmpDob;
          _tmpDob = _cursor.getLong(_cursorIndexOfDataDob);
          final float _tmpGain;
          _tmpGain = _cursor.getFloat(_cursorIndexOfDataGain);
          final int _tmpInventory;
          _tmpInventory = _cursor.getInt(_cursorIndexOfDataInventory);
          final long _tmpNearby;
          _tmpNearby = _cursor.getLong(_cursorIndexOfDataNearby);
          final long _tmpPopular;
          _tmpPopular = _cursor.getLong(_cursorIndexOfDataPopular);
          final Integer _tmpQuiz;
          if (_cursor.isNull(_cursorIndexOfDataQuiz)) {
            _tmpQuiz = null;
          } else {
            _tmpQuiz = _cursor.getInt(_cursorIndexOfDataQuiz);
          }
          final Long _tmpReferral;
          if (_cursor.isNull(_cursorIndexOfDataReferral)) {
            _tmpReferral = null;
          } else {
            _tmpReferral = _cursor.getLong(_cursorIndexOfDataReferral);
          }
          final long _tmpSaved;
          _tmpSaved = _cursor.getLong(_cursorIndexOfDataSaved);
          final float _tmpSpecifics;
          _tmpSpecifics = _cursor.getFloat(_cursorIndexOfDataSpecifics);
          _tmpData = new ConfigSnapshot(_tmpOneDay_2, _tmpPrevious_1, _tmpTake, _tmpAdd, _tmpBuy, _tmpDob, _tmpGain, _tmpInventory, _tmpNearby, _tmpPopular, _tmpQuiz, _tmpReferral, _tmpSaved, _tmpSpecifics);
        }
        final SessionConfig _tmpAccount;
        // The thirteen account columns map to a SessionConfig; wallet is the only one that keeps
        // NULL, onboarding is read as a float, and one_day, avenue and registers become flags by
        // the nonzero rule.
        if (_cursor.isNull(_cursorIndexOfAccountOneDay) && _cursor.isNull(_cursorIndexOfAccountAvenue) && _cursor.isNull(_cursorIndexOfAccountClose) && _cursor.isNull(_cursorIndexOfAccountRegisters) && _cursor.isNull(_cursorIndexOfAccountDriving) && _cursor.isNull(_cursorIndexOfAccountStopped) && _cursor.isNull(_cursorIndexOfAccountHelp) && _cursor.isNull(_cursorIndexOfAccountIncome) && _cursor.isNull(_cursorIndexOfAccountOccupy) && _cursor.isNull(_cursorIndexOfAccountOnboard) && _cursor.isNull(_cursorIndexOfAccountOnboarding) && _cursor.isNull(_cursorIndexOfAccountPayments) && _cursor.isNull(_cursorIndexOfAccountWallet)) {
          _tmpAccount = null;
        } else {
          final boolean _tmpOneDay_3;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfAccountOneDay);
          _tmpOneDay_3 = _tmp_6 != 0;
          final boolean _tmpAvenue;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfAccountAvenue);
          _tmpAvenue = _tmp_7 != 0;
          final long _tmpClose;
          _tmpClose = _cursor.getLong(_cursorIndexOfAccountClose);
          final boolean _tmpRegisters;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfAccountRegisters);
          _tmpRegisters = _tmp_8 != 0;
          final long _tmpDriving;
          _tmpDriving = _cursor.getLong(_cursorIndexOfAccountDriving);
          final long _tmpStopped;
          _tmpStopped = _cursor.getLong(_cursorIndexOfAccountStopped);
          final long _tmpHelp;
          _tmpHelp = _cursor.getLong(_cursorIndexOfAccountHelp);
          final int _tmpIncome;
          _tmpIncome = _cursor.getInt(_cursorIndexOfAccountIncome);
          final long _tmpOccupy;
          _tmpOccupy = _cursor.getLong(_cursorIndexOfAccountOccupy);
          final int _tmpOnboard;
          _tmpOnboard = _cursor.getInt(_cursorIndexOfAccountOnboard);
          final float _tmpOnboarding;
          _tmpOnboarding = _cursor.getFloat(_cursorIndexOfAccountOnboarding);
          final long _tmpPayments;
          _tmpPayments = _cursor.getLong(_cursorIndexOfAccountPayments);
          final String _tmpWallet;
          if (_cursor.isNull(_cursorIndexOfAccountWallet)) {
            _tmpWallet = null;
          } else {
            _tmpWallet = _cursor.getString(_cursorIndexOfAccountWallet);
          }
          _tmpAccount = new SessionConfig(_tmpOneDay_3, _tmpAvenue, _tmpClose, _tmpRegisters, _tmpDriving, _tmpStopped, _tmpHelp, _tmpIncome, _tmpOccupy, _tmpOnboard, _tmpOnboarding, _tmpPayments, _tmpWallet);
        }
        final StateSnapshot _tmpAccepted;
        // StateSnapshot takes six columns, three of them flags (one_day, referring, users)
        // converted by the nonzero rule; engage is an int, city and found are longs.
        if (_cursor.isNull(_cursorIndexOfAcceptedOneDay) && _cursor.isNull(_cursorIndexOfAcceptedCity) && _cursor.isNull(_cursorIndexOfAcceptedReferring) && _cursor.isNull(_cursorIndexOfAcceptedEngage) && _cursor.isNull(_cursorIndexOfAcceptedFound) && _cursor.isNull(_cursorIndexOfAcceptedUsers)) {
          _tmpAccepted = null;
        } else {
          final boolean _tmpOneDay_4;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfAcceptedOneDay);
          _tmpOneDay_4 = _tmp_9 != 0;
          final long _tmpCity;
          _tmpCity = _cursor.getLong(_cursorIndexOfAcceptedCity);
          final boolean _tmpReferring;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfAcceptedReferring);
          _tmpReferring = _tmp_10 != 0;
          final int _tmpEngage;
          _tmpEngage = _cursor.getInt(_cursorIndexOfAcceptedEngage);
          final long _tmpFound;
          _tmpFound = _cursor.getLong(_cursorIndexOfAcceptedFound);
          final boolean _tmpUsers;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfAcceptedUsers);
          _tmpUsers = _tmp_11 != 0;
          _tmpAccepted = new StateSnapshot(_tmpOneDay_4, _tmpCity, _tmpReferring, _tmpEngage, _tmpFound, _tmpUsers);
        }
        final TimedFlag _tmpReport;
        // The report group is the smallest multi-column group, three columns, built into a
        // TimedFlag from one flag and two longs, leave and visited.
        if (_cursor.isNull(_cursorIndexOfReportOneDay) && _cursor.isNull(_cursorIndexOfReportLeave) && _cursor.isNull(_cursorIndexOfReportVisited)) {
          _tmpReport = null;
        } else {
          final boolean _tmpOneDay_5;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfReportOneDay);
          _tmpOneDay_5 = _tmp_12 != 0;
          final long _tmpLeave;
          _tmpLeave = _cursor.getLong(_cursorIndexOfReportLeave);
          final long _tmpVisited;
          _tmpVisited = _cursor.getLong(_cursorIndexOfReportVisited);
          _tmpReport = new TimedFlag(_tmpOneDay_5, _tmpLeave, _tmpVisited);
        }
        final SyncSettings _tmpFreedom;
        // The freedom group spans sixteen columns; one_day and requires become flags, the other
        // fourteen are read as longs, and all are passed to SyncSettings in column order.
        if (_cursor.isNull(_cursorIndexOfFreedomOneDay) && _cursor.isNull(_cursorIndexOfFreedomAntivirus) && _cursor.isNull(_cursorIndexOfFreedomClock) && _cursor.isNull(_cursorIndexOfFreedomExecutable) && _cursor.isNull(_cursorIndexOfFreedomLoaded) && _cursor.isNull(_cursorIndexOfFreedomLocator) && _cursor.isNull(_cursorIndexOfFreedomMalformed) && _cursor.isNull(_cursorIndexOfFreedomModify) && _cursor.isNull(_cursorIndexOfFreedomMonday) && _cursor.isNull(_cursorIndexOfFreedomRejected) && _cursor.isNull(_cursorIndexOfFreedomRemain) && _cursor.isNull(_cursorIndexOfFreedomRenewable) && _cursor.isNull(_cursorIndexOfFreedomRequires) && _cursor.isNull(_cursorIndexOfFreedomUnlock) && _cursor.isNull(_cursorIndexOfFreedomSetup) && _cursor.isNull(_cursorIndexOfFreedomSucceeded)) {
          _tmpFreedom = null;
        } else {
          final boolean _tmpOneDay_6;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfFreedomOneDay);
          _tmpOneDay_6 = _tmp_13 != 0;
          final long _tmpAntivirus;
          _tmpAntivirus = _cursor.getLong(_cursorIndexOfFreedomAntivirus);
          final long _tmpClock;
          _tmpClock = _cursor.getLong(_cursorIndexOfFreedomClock);
          final long _tmpExecutable;
          _tmpExecutable = _cursor.getLong(_cursorIndexOfFreedomExecutable);
          final long _tmpLoaded;
          _tmpLoaded = _cursor.getLong(_cursorIndexOfFreedomLoaded);
          final long _tmpLocator;
          _tmpLocator = _cursor.getLong(_cursorIndexOfFreedomLocator);
          final long _tmpMalformed;
          _tmpMalformed = _cursor.getLong(_cursorIndexOfFreedomMalformed);
          final long _tmpModify;
          _tmpModify = _cursor.getLong(_cursorIndexOfFreedomModify);
          final long _tmpMonday;
          _tmpMonday = _cursor.getLong(_cursorIndexOfFreedomMonday);
          final long _tmpRejected;
          _tmpRejected = _cursor.getLong(_cursorIndexOfFreedomRejected);
          final long _tmpRemain;
          _tmpRemain = _cursor.getLong(_cursorIndexOfFreedomRemain);
          final long _tmpRenewable;
          _tmpRenewable = _cursor.getLong(_cursorIndexOfFreedomRenewable);
          final boolean _tmpRequires;
          final int _tmp_14;
          _tmp_14 = _cursor.getInt(_cursorIndexOfFreedomRequires);
          _tmpRequires = _tmp_14 != 0;
          final long _tmpUnlock;
          _tmpUnlock = _cursor.getLong(_cursorIndexOfFreedomUnlock);
          final long _tmpSetup;
          _tmpSetup = _cursor.getLong(_cursorIndexOfFreedomSetup);
          final long _tmpSucceeded;
          _tmpSucceeded = _cursor.getLong(_cursorIndexOfFreedomSucceeded);
          _tmpFreedom = new SyncSettings(_tmpOneDay_6, _tmpAntivirus, _tmpClock, _tmpExecutable, _tmpLoaded, _tmpLocator, _tmpMalformed, _tmpModify, _tmpMonday, _tmpRejected, _tmpRemain, _tmpRenewable, _tmpRequires, _tmpUnlock, _tmpSetup, _tmpSucceeded);
        }
        // The twelve parts are combined in a fixed order: accept, access, acquired, then the nine
        // nested values from outlet to freedom; a change to LocationConfig's constructor has to
        // keep this order in all four readers.
        _result = new LocationConfig(_tmpAccept, _tmpAccess, _tmpAcquired, _tmpOutlet, _tmpUser, _tmpEarned, _tmpRequired, _tmpData, _tmpAccount, _tmpAccepted, _tmpReport, _tmpFreedom);
      } else {
        // With no WHERE clause, no row means the table is empty.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both run even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most id rows of the display table as LocationConfig objects, mapping each row
   * exactly as findById does. There is no ORDER BY, so which rows make up the result and their
   * order are left to SQLite.
   */
  @Override
  public List<LocationConfig> listPage(final int id) {
    final String _sql = "SELECT * FROM display LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id goes straight into LIMIT: listPage(3) on a 10-row table returns 3 items, listPage(0) an
    // empty list, and a negative id no bound at all, so every row.
    _statement.bindLong(_argIndex, id);
    this.database.assertNotSuspendingTransaction();
    // Opens no transaction of its own; listWithLimit and listFilteredLimit supply one when they
    // call this.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // The index lookups sit outside the row loop, so they happen once per query rather than once
      // per row.
      final int _cursorIndexOfAccept = CursorUtil.getColumnIndex(_cursor, "accept");
      final int _cursorIndexOfAccess = CursorUtil.getColumnIndex(_cursor, "access");
      final int _cursorIndexOfAcquired = CursorUtil.getColumnIndex(_cursor, "acquired");
      final int _cursorIndexOfOutletAffiliate = CursorUtil.getColumnIndex(_cursor, "outletaffiliate");
      final int _cursorIndexOfOutletBias = CursorUtil.getColumnIndex(_cursor, "outletbias");
      final int _cursorIndexOfUserOneDay = CursorUtil.getColumnIndex(_cursor, "userone_day");
      final int _cursorIndexOfEarnedOneDay = CursorUtil.getColumnIndex(_cursor, "earnedone_day");
      final int _cursorIndexOfEarnedEnter = CursorUtil.getColumnIndex(_cursor, "earnedenter");
      final int _cursorIndexOfEarnedMotivated = CursorUtil.getColumnIndex(_cursor, "earnedmotivated");
      final int _cursorIndexOfEarnedPrevious = CursorUtil.getColumnIndex(_cursor, "earnedprevious");
      final int _cursorIndexOfRequiredOneDay = CursorUtil.getColumnIndex(_cursor, "requiredone_day");
      final int _cursorIndexOfRequiredAttention = CursorUtil.getColumnIndex(_cursor, "requiredattention");
      final int _cursorIndexOfRequiredExtra = CursorUtil.getColumnIndex(_cursor, "requiredextra");
      final int _cursorIndexOfRequiredImmediate = CursorUtil.getColumnIndex(_cursor, "requiredimmediate");
      final int _cursorIndexOfRequiredInvites = CursorUtil.getColumnIndex(_cursor, "requiredinvites");
      final int _cursorIndexOfRequiredRecord = CursorUtil.getColumnIndex(_cursor, "requiredrecord");
      final int _cursorIndexOfRequiredSounds = CursorUtil.getColumnIndex(_cursor, "requiredsounds");
      final int _cursorIndexOfRequiredStart = CursorUtil.getColumnIndex(_cursor, "requiredstart");
      final int _cursorIndexOfRequiredSubscriber = CursorUtil.getColumnIndex(_cursor, "requiredsubscriber");
      final int _cursorIndexOfDataOneDay = CursorUtil.getColumnIndex(_cursor, "dataone_day");
      final int _cursorIndexOfDataPrevious = CursorUtil.getColumnIndex(_cursor, "dataprevious");
      final int _cursorIndexOfDataTake = CursorUtil.getColumnIndex(_cursor, "datatake");
      final int _cursorIndexOfDataAdd = CursorUtil.getColumnIndex(_cursor, "dataadd");
      final int _cursorIndexOfDataBuy = CursorUtil.getColumnIndex(_cursor, "databuy");
      final int _cursorIndexOfDataDob = CursorUtil.getColumnIndex(_cursor, "datadob");
      final int _cursorIndexOfDataGain = CursorUtil.getColumnIndex(_cursor, "datagain");
      final int _cursorIndexOfDataInventory = CursorUtil.getColumnIndex(_cursor, "datainventory");
      final int _cursorIndexOfDataNearby = CursorUtil.getColumnIndex(_cursor, "datanearby");
      final int _cursorIndexOfDataPopular = CursorUtil.getColumnIndex(_cursor, "datapopular");
      final int _cursorIndexOfDataQuiz = CursorUtil.getColumnIndex(_cursor, "dataquiz");
      final int _cursorIndexOfDataReferral = CursorUtil.getColumnIndex(_cursor, "datareferral");
      final int _cursorIndexOfDataSaved = CursorUtil.getColumnIndex(_cursor, "datasaved");
      final int _cursorIndexOfDataSpecifics = CursorUtil.getColumnIndex(_cursor, "dataspecifics");
      final int _cursorIndexOfAccountOneDay = CursorUtil.getColumnIndex(_cursor, "accountone_day");
      final int _cursorIndexOfAccountAvenue = CursorUtil.getColumnIndex(_cursor, "accountavenue");
      final int _cursorIndexOfAccountClose = CursorUtil.getColumnIndex(_cursor, "accountclose");
      final int _cursorIndexOfAccountRegisters = CursorUtil.getColumnIndex(_cursor, "accountregisters");
      final int _cursorIndexOfAccountDriving = CursorUtil.getColumnIndex(_cursor, "accountdriving");
      final int _cursorIndexOfAccountStopped = CursorUtil.getColumnIndex(_cursor, "accountstopped");
      final int _cursorIndexOfAccountHelp = CursorUtil.getColumnIndex(_cursor, "accounthelp");
      final int _cursorIndexOfAccountIncome = CursorUtil.getColumnIndex(_cursor, "accountincome");
      final int _cursorIndexOfAccountOccupy = CursorUtil.getColumnIndex(_cursor, "accountoccupy");
      final int _cursorIndexOfAccountOnboard = CursorUtil.getColumnIndex(_cursor, "accountonboard");
      final int _cursorIndexOfAccountOnboarding = CursorUtil.getColumnIndex(_cursor, "accountonboarding");
      final int _cursorIndexOfAccountPayments = CursorUtil.getColumnIndex(_cursor, "accountpayments");
      final int _cursorIndexOfAccountWallet = CursorUtil.getColumnIndex(_cursor, "accountwallet");
      final int _cursorIndexOfAcceptedOneDay = CursorUtil.getColumnIndex(_cursor, "acceptedone_day");
      final int _cursorIndexOfAcceptedCity = CursorUtil.getColumnIndex(_cursor, "acceptedcity");
      final int _cursorIndexOfAcceptedReferring = CursorUtil.getColumnIndex(_cursor, "acceptedreferring");
      final int _cursorIndexOfAcceptedEngage = CursorUtil.getColumnIndex(_cursor, "acceptedengage");
      final int _cursorIndexOfAcceptedFound = CursorUtil.getColumnIndex(_cursor, "acceptedfound");
      final int _cursorIndexOfAcceptedUsers = CursorUtil.getColumnIndex(_cursor, "acceptedusers");
      final int _cursorIndexOfReportOneDay = CursorUtil.getColumnIndex(_cursor, "reportone_day");
      final int _cursorIndexOfReportLeave = CursorUtil.getColumnIndex(_cursor, "reportleave");
      final int _cursorIndexOfReportVisited = CursorUtil.getColumnIndex(_cursor, "reportvisited");
      final int _cursorIndexOfFreedomOneDay = CursorUtil.getColumnIndex(_cursor, "freedomone_day");
      final int _cursorIndexOfFreedomAntivirus = CursorUtil.getColumnIndex(_cursor, "freedomantivirus");
      final int _cursorIndexOfFreedomClock = CursorUtil.getColumnIndex(_cursor, "freedomclock");
      final int _cursorIndexOfFreedomExecutable = CursorUtil.getColumnIndex(_cursor, "freedomexecutable");
      final int _cursorIndexOfFreedomLoaded = CursorUtil.getColumnIndex(_cursor, "freedomloaded");
      final int _cursorIndexOfFreedomLocator = CursorUtil.getColumnIndex(_cursor, "freedomlocator");
      final int _cursorIndexOfFreedomMalformed = CursorUtil.getColumnIndex(_cursor, "freedommalformed");
      final int _cursorIndexOfFreedomModify = CursorUtil.getColumnIndex(_cursor, "freedommodify");
      final int _cursorIndexOfFreedomMonday = CursorUtil.getColumnIndex(_cursor, "freedommonday");
      final int _cursorIndexOfFreedomRejected = CursorUtil.getColumnIndex(_cursor, "freedomrejected");
      final int _cursorIndexOfFreedomRemain = CursorUtil.getColumnIndex(_cursor, "freedomremain");
      final int _cursorIndexOfFreedomRenewable = CursorUtil.getColumnIndex(_cursor, "freedomrenewable");
      final int _cursorIndexOfFreedomRequires = CursorUtil.getColumnIndex(_cursor, "freedomrequires");
      final int _cursorIndexOfFreedomUnlock = CursorUtil.getColumnIndex(_cursor, "freedomunlock");
      final int _cursorIndexOfFreedomSetup = CursorUtil.getColumnIndex(_cursor, "freedomsetup");
      final int _cursorIndexOfFreedomSucceeded = CursorUtil.getColumnIndex(_cursor, "freedomsucceeded");
      // The list is presized to the cursor's row count, so adding the mapped rows never has to
      // grow it.
      final List<LocationConfig> _result = new ArrayList<LocationConfig>(_cursor.getCount());
      // A new cursor starts before its first row, so an empty result skips the loop and an empty
      // list is returned, never null.
      while (_cursor.moveToNext()) {
        final LocationConfig _item;
        final long _tmpAccept;
        _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
        final long _tmpAccess;
        _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
        final String _tmpAcquired;
        if (_cursor.isNull(_cursorIndexOfAcquired)) {
          _tmpAcquired = null;
        } else {
          _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
        }
        final KeyValue _tmpOutlet;
        // Same all-NULL rule as in findById: a row with both outlet columns NULL gets a null
        // KeyValue, while one set column is enough to build it.
        if (_cursor.isNull(_cursorIndexOfOutletAffiliate) && _cursor.isNull(_cursorIndexOfOutletBias)) {
          _tmpOutlet = null;
        } else {
          final String _tmpAffiliate;
          if (_cursor.isNull(_cursorIndexOfOutletAffiliate)) {
            _tmpAffiliate = null;
          } else {
            _tmpAffiliate = _cursor.getString(_cursorIndexOfOutletAffiliate);
          }
          final String _tmpBias;
          if (_cursor.isNull(_cursorIndexOfOutletBias)) {
            _tmpBias = null;
          } else {
            _tmpBias = _cursor.getString(_cursorIndexOfOutletBias);
          }
          _tmpOutlet = new KeyValue(_tmpAffiliate, _tmpBias);
        }
        final BoolValue _tmpUser;
        final Integer _tmp;
        // A NULL userone_day leaves this item's BoolValue null; it is not turned into false.
        if (!_cursor.isNull(_cursorIndexOfUserOneDay)) {
          _tmp = _cursor.getInt(_cursorIndexOfUserOneDay);
        } else {
          _tmp = null;
        }
        if (_tmp == null) {
          _tmpUser = null;
        } else {
          _tmpUser = new BoolValue(_tmp != 0);
        }
        final SettingsSnapshot _tmpEarned;
        // Each row decides its own groups: in one result, one item may carry a SettingsSnapshot
        // and the next a null, depending only on whether that row's four earned columns are all
        // NULL.
        if (_cursor.isNull(_cursorIndexOfEarnedOneDay) && _cursor.isNull(_cursorIndexOfEarnedEnter) && _cursor.isNull(_cursorIndexOfEarnedMotivated) && _cursor.isNull(_cursorIndexOfEarnedPrevious)) {
          _tmpEarned = null;
        } else {
          final boolean _tmpOneDay;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfEarnedOneDay);
          _tmpOneDay = _tmp_1 != 0;
          final int _tmpEnter;
          _tmpEnter = _cursor.getInt(_cursorIndexOfEarnedEnter);
          final List<Integer> _tmpMotivated;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfEarnedMotivated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfEarnedMotivated);
          }
          // getConverter is synchronized and returns the cached converter after the first call, so
          // calling it for each row costs a lock but no repeated lookup.
          _tmpMotivated = getConverter().split(_tmp_2);
          final long _tmpPrevious;
          _tmpPrevious = _cursor.getLong(_cursorIndexOfEarnedPrevious);
          _tmpEarned = new SettingsSnapshot(_tmpOneDay, _tmpEnter, _tmpMotivated, _tmpPrevious);
        }
        final MetricsRecord _tmpRequired;
        // Nine NULL checks decide the MetricsRecord; a row with only requiredinvites set still
        // gets a full record, with the other eight fields read without null checks.
        if (_cursor.isNull(_cursorIndexOfRequiredOneDay) && _cursor.isNull(_cursorIndexOfRequiredAttention) && _cursor.isNull(_cursorIndexOfRequiredExtra) && _cursor.isNull(_cursorIndexOfRequiredImmediate) && _cursor.isNull(_cursorIndexOfRequiredInvites) && _cursor.isNull(_cursorIndexOfRequiredRecord) && _cursor.isNull(_cursorIndexOfRequiredSounds) && _cursor.isNull(_cursorIndexOfRequiredStart) && _cursor.isNull(_cursorIndexOfRequiredSubscriber)) {
          _tmpRequired = null;
        } else {
          final boolean _tmpOneDay_1;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfRequiredOneDay);
          _tmpOneDay_1 = _tmp_3 != 0;
          final long _tmpAttention;
          _tmpAttention = _cursor.getLong(_cursorIndexOfRequiredAttention);
          final long _tmpExtra;
          _tmpExtra = _cursor.getLong(_cursorIndexOfRequiredExtra);
          final long _tmpImmediate;
          _tmpImmediate = _cursor.getLong(_cursorIndexOfRequiredImmediate);
          final int _tmpInvites;
          _tmpInvites = _cursor.getInt(_cursorIndexOfRequiredInvites);
          final long _tmpRecord;
          _tmpRecord = _cursor.getLong(_cursorIndexOfRequiredRecord);
          final long _tmpSounds;
          _tmpSounds = _cursor.getLong(_cursorIndexOfRequiredSounds);
          final long _tmpStart;
          _tmpStart = _cursor.getLong(_cursorIndexOfRequiredStart);
          final int _tmpSubscriber;
          _tmpSubscriber = _cursor.getInt(_cursorIndexOfRequiredSubscriber);
          _tmpRequired = new MetricsRecord(_tmpOneDay_1, _tmpAttention, _tmpExtra, _tmpImmediate, _tmpInvites, _tmpRecord, _tmpSounds, _tmpStart, _tmpSubscriber);
        }
        final ConfigSnapshot _tmpData;
        // quiz and referral are the only data fields whose NULL survives into the ConfigSnapshot;
        // the remaining twelve are read as primitives.
        if (_cursor.isNull(_cursorIndexOfDataOneDay) && _cursor.isNull(_cursorIndexOfDataPrevious) && _cursor.isNull(_cursorIndexOfDataTake) && _cursor.isNull(_cursorIndexOfDataAdd) && _cursor.isNull(_cursorIndexOfDataBuy) && _cursor.isNull(_cursorIndexOfDataDob) && _cursor.isNull(_cursorIndexOfDataGain) && _cursor.isNull(_cursorIndexOfDataInventory) && _cursor.isNull(_cursorIndexOfDataNearby) && _cursor.isNull(_cursorIndexOfDataPopular) && _cursor.isNull(_cursorIndexOfDataQuiz) && _cursor.isNull(_cursorIndexOfDataReferral) && _cursor.isNull(_cursorIndexOfDataSaved) && _cursor.isNull(_cursorIndexOfDataSpecifics)) {
          _tmpData = null;
        } else {
          final boolean _tmpOneDay_2;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfDataOneDay);
          _tmpOneDay_2 = _tmp_4 != 0;
          final long _tmpPrevious_1;
          _tmpPrevious_1 = _cursor.getLong(_cursorIndexOfDataPrevious);
          final boolean _tmpTake;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfDataTake);
          _tmpTake = _tmp_5 != 0;
          final long _tmpAdd;
          _tmpAdd = _cursor.getLong(_cursorIndexOfDataAdd);
          final long _tmpBuy;
          _tmpBuy = _cursor.getLong(_cursorIndexOfDataBuy);
          final long _tmpDob;
          _tmpDob = _cursor.getLong(_cursorIndexOfDataDob);
          final float _tmpGain;
          _tmpGain = _cursor.getFloat(_cursorIndexOfDataGain);
          final int _tmpInventory;
          _tmpInventory = _cursor.getInt(_cursorIndexOfDataInventory);
          final long _tmpNearby;
          _tmpNearby = _cursor.getLong(_cursorIndexOfDataNearby);
          final long _tmpPopular;
          _tmpPopular = _cursor.getLong(_cursorIndexOfDataPopular);
          final Integer _tmpQuiz;
          if (_cursor.isNull(_cursorIndexOfDataQuiz)) {
            _tmpQuiz = null;
          } else {
            _tmpQuiz = _cursor.getInt(_cursorIndexOfDataQuiz);
          }
          final Long _tmpReferral;
          if (_cursor.isNull(_cursorIndexOfDataReferral)) {
            _tmpReferral = null;
          } else {
            _tmpReferral = _cursor.getLong(_cursorIndexOfDataReferral);
          }
          final long _tmpSaved;
          _tmpSaved = _cursor.getLong(_cursorIndexOfDataSaved);
          final float _tmpSpecifics;
          _tmpSpecifics = _cursor.getFloat(_cursorIndexOfDataSpecifics);
          _tmpData = new ConfigSnapshot(_tmpOneDay_2, _tmpPrevious_1, _tmpTake, _tmpAdd, _tmpBuy, _tmpDob, _tmpGain, _tmpInventory, _tmpNearby, _tmpPopular, _tmpQuiz, _tmpReferral, _tmpSaved, _tmpSpecifics);
        }
        final SessionConfig _tmpAccount;
        // wallet is text and keeps NULL; the other twelve account fields are numbers or flags read
        // directly from the cursor.
        if (_cursor.isNull(_cursorIndexOfAccountOneDay) && _cursor.isNull(_cursorIndexOfAccountAvenue) && _cursor.isNull(_cursorIndexOfAccountClose) && _cursor.isNull(_cursorIndexOfAccountRegisters) && _cursor.isNull(_cursorIndexOfAccountDriving) && _cursor.isNull(_cursorIndexOfAccountStopped) && _cursor.isNull(_cursorIndexOfAccountHelp) && _cursor.isNull(_cursorIndexOfAccountIncome) && _cursor.isNull(_cursorIndexOfAccountOccupy) && _cursor.isNull(_cursorIndexOfAccountOnboard) && _cursor.isNull(_cursorIndexOfAccountOnboarding) && _cursor.isNull(_cursorIndexOfAccountPayments) && _cursor.isNull(_cursorIndexOfAccountWallet)) {
          _tmpAccount = null;
        } else {
          final boolean _tmpOneDay_3;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfAccountOneDay);
          _tmpOneDay_3 = _tmp_6 != 0;
          final boolean _tmpAvenue;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfAccountAvenue);
          _tmpAvenue = _tmp_7 != 0;
          final long _tmpClose;
          _tmpClose = _cursor.getLong(_cursorIndexOfAccountClose);
          final boolean _tmpRegisters;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfAccountRegisters);
          _tmpRegisters = _tmp_8 != 0;
          final long _tmpDriving;
          _tmpDriving = _cursor.getLong(_cursorIndexOfAccountDriving);
          final long _tmpStopped;
          _tmpStopped = _cursor.getLong(_cursorIndexOfAccountStopped);
          final long _tmpHelp;
          _tmpHelp = _cursor.getLong(_cursorIndexOfAccountHelp);
          final int _tmpIncome;
          _tmpIncome = _cursor.getInt(_cursorIndexOfAccountIncome);
          final long _tmpOccupy;
          _tmpOccupy = _cursor.getLong(_cursorIndexOfAccountOccupy);
          final int _tmpOnboard;
          _tmpOnboard = _cursor.getInt(_cursorIndexOfAccountOnboard);
          final float _tmpOnboarding;
          _tmpOnboarding = _cursor.getFloat(_cursorIndexOfAccountOnboarding);
          final long _tmpPayments;
          _tmpPayments = _cursor.getLong(_cursorIndexOfAccountPayments);
          final String _tmpWallet;
          if (_cursor.isNull(_cursorIndexOfAccountWallet)) {
            _tmpWallet = null;
          } else {
            _tmpWallet = _cursor.getString(_cursorIndexOfAccountWallet);
          }
          _tmpAccount = new SessionConfig(_tmpOneDay_3, _tmpAvenue, _tmpClose, _tmpRegisters, _tmpDriving, _tmpStopped, _tmpHelp, _tmpIncome, _tmpOccupy, _tmpOnboard, _tmpOnboarding, _tmpPayments, _tmpWallet);
        }
        final StateSnapshot _tmpAccepted;
        // The accepted group follows the same rule: six NULL columns give a null StateSnapshot,
        // anything else a full one.
        if (_cursor.isNull(_cursorIndexOfAcceptedOneDay) && _cursor.isNull(_cursorIndexOfAcceptedCity) && _cursor.isNull(_cursorIndexOfAcceptedReferring) && _cursor.isNull(_cursorIndexOfAcceptedEngage) && _cursor.isNull(_cursorIndexOfAcceptedFound) && _cursor.isNull(_cursorIndexOfAcceptedUsers)) {
          _tmpAccepted = null;
        } else {
          final boolean _tmpOneDay_4;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfAcceptedOneDay);
          _tmpOneDay_4 = _tmp_9 != 0;
          final long _tmpCity;
          _tmpCity = _cursor.getLong(_cursorIndexOfAcceptedCity);
          final boolean _tmpReferring;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfAcceptedReferring);
          _tmpReferring = _tmp_10 != 0;
          final int _tmpEngage;
          _tmpEngage = _cursor.getInt(_cursorIndexOfAcceptedEngage);
          final long _tmpFound;
          _tmpFound = _cursor.getLong(_cursorIndexOfAcceptedFound);
          final boolean _tmpUsers;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfAcceptedUsers);
          _tmpUsers = _tmp_11 != 0;
          _tmpAccepted = new StateSnapshot(_tmpOneDay_4, _tmpCity, _tmpReferring, _tmpEngage, _tmpFound, _tmpUsers);
        }
        final TimedFlag _tmpReport;
        // TimedFlag gets one_day as a flag plus leave and visited as longs, or is null when all
        // three are NULL.
        if (_cursor.isNull(_cursorIndexOfReportOneDay) && _cursor.isNull(_cursorIndexOfReportLeave) && _cursor.isNull(_cursorIndexOfReportVisited)) {
          _tmpReport = null;
        } else {
          final boolean _tmpOneDay_5;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfReportOneDay);
          _tmpOneDay_5 = _tmp_12 != 0;
          final long _tmpLeave;
          _tmpLeave = _cursor.getLong(_cursorIndexOfReportLeave);
          final long _tmpVisited;
          _tmpVisited = _cursor.getLong(_cursorIndexOfReportVisited);
          _tmpReport = new TimedFlag(_tmpOneDay_5, _tmpLeave, _tmpVisited);
        }
        final SyncSettings _tmpFreedom;
        // The sixteen NULL checks short-circuit, so the first freedom column that holds a value
        // ends the check and the SyncSettings is built.
        if (_cursor.isNull(_cursorIndexOfFreedomOneDay) && _cursor.isNull(_cursorIndexOfFreedomAntivirus) && _cursor.isNull(_cursorIndexOfFreedomClock) && _cursor.isNull(_cursorIndexOfFreedomExecutable) && _cursor.isNull(_cursorIndexOfFreedomLoaded) && _cursor.isNull(_cursorIndexOfFreedomLocator) && _cursor.isNull(_cursorIndexOfFreedomMalformed) && _cursor.isNull(_cursorIndexOfFreedomModify) && _cursor.isNull(_cursorIndexOfFreedomMonday) && _cursor.isNull(_cursorIndexOfFreedomRejected) && _cursor.isNull(_cursorIndexOfFreedomRemain) && _cursor.isNull(_cursorIndexOfFreedomRenewable) && _cursor.isNull(_cursorIndexOfFreedomRequires) && _cursor.isNull(_cursorIndexOfFreedomUnlock) && _cursor.isNull(_cursorIndexOfFreedomSetup) && _cursor.isNull(_cursorIndexOfFreedomSucceeded)) {
          _tmpFreedom = null;
        } else {
          final boolean _tmpOneDay_6;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfFreedomOneDay);
          _tmpOneDay_6 = _tmp_13 != 0;
          final long _tmpAntivirus;
          _tmpAntivirus = _cursor.getLong(_cursorIndexOfFreedomAntivirus);
          final long _tmpClock;
          _tmpClock = _cursor.getLong(_cursorIndexOfFreedomClock);
          final long _tmpExecutable;
          _tmpExecutable = _cursor.getLong(_cursorIndexOfFreedomExecutable);
          final long _tmpLoaded;
          _tmpLoaded = _cursor.getLong(_cursorIndexOfFreedomLoaded);
          final long _tmpLocator;
          _tmpLocator = _cursor.getLong(_cursorIndexOfFreedomLocator);
          final long _tmpMalformed;
          _tmpMalformed = _cursor.getLong(_cursorIndexOfFreedomMalformed);
          final long _tmpModify;
          _tmpModify = _cursor.getLong(_cursorIndexOfFreedomModify);
          final long _tmpMonday;
          _tmpMonday = _cursor.getLong(_cursorIndexOfFreedomMonday);
          final long _tmpRejected;
          _tmpRejected = _cursor.getLong(_cursorIndexOfFreedomRejected);
          final long _tmpRemain;
          _tmpRemain = _cursor.getLong(_cursorIndexOfFreedomRemain);
          final long _tmpRenewable;
          _tmpRenewable = _cursor.getLong(_cursorIndexOfFreedomRenewable);
          final boolean _tmpRequires;
          final int _tmp_14;
          _tmp_14 = _cursor.getInt(_cursorIndexOfFreedomRequires);
          _tmpRequires = _tmp_14 != 0;
          final long _tmpUnlock;
          _tmpUnlock = _cursor.getLong(_cursorIndexOfFreedomUnlock);
          final long _tmpSetup;
          _tmpSetup = _cursor.getLong(_cursorIndexOfFreedomSetup);
          final long _tmpSucceeded;
          _tmpSucceeded = _cursor.getLong(_cursorIndexOfFreedomSucceeded);
          _tmpFreedom = new SyncSettings(_tmpOneDay_6, _tmpAntivirus, _tmpClock, _tmpExecutable, _tmpLoaded, _tmpLocator, _tmpMalformed, _tmpModify, _tmpMonday, _tmpRejected, _tmpRemain, _tmpRenewable, _tmpRequires, _tmpUnlock, _tmpSetup, _tmpSucceeded);
        }
        // Each item is built from its own row values; only the converter used for earnedmotivated
        // is shared between items.
        _item = new LocationConfig(_tmpAccept, _tmpAccess, _tmpAcquired, _tmpOutlet, _tmpUser, _tmpEarned, _tmpRequired, _tmpData, _tmpAccount, _tmpAccepted, _tmpReport, _tmpFreedom);
        _result.add(_item);
      }
      // The list holds rows in cursor order, at most id of them.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to id rows whose acquired column equals needle, mapped as in listPage. A null
   * needle binds NULL, and acquired = NULL is never true in SQL, so such a call returns an empty
   * list even when rows with NULL acquired exist.
   */
  @Override
  public List<LocationConfig> search(final String needle, final int id) {
    // Two parameters, bound by position: the acquired value at index 1 and the limit at index 2.
    final String _sql = "SELECT * FROM display WHERE acquired = ? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Strings and NULL need different bind calls, so the null case is split off here.
    if (needle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, needle);
    }
    // The limit goes to index 2, so search("x", 2) returns at most two rows whose acquired is x,
    // in no fixed order.
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    this.database.assertNotSuspendingTransaction();
    // From here on the reading matches listPage; only the WHERE clause and the extra parameter
    // differ.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfAccept = CursorUtil.getColumnIndex(_cursor, "accept");
      final int _cursorIndexOfAccess = CursorUtil.getColumnIndex(_cursor, "access");
      final int _cursorIndexOfAcquired = CursorUtil.getColumnIndex(_cursor, "acquired");
      final int _cursorIndexOfOutletAffiliate = CursorUtil.getColumnIndex(_cursor, "outletaffiliate");
      final int _cursorIndexOfOutletBias = CursorUtil.getColumnIndex(_cursor, "outletbias");
      final int _cursorIndexOfUserOneDay = CursorUtil.getColumnIndex(_cursor, "userone_day");
      final int _cursorIndexOfEarnedOneDay = CursorUtil.getColumnIndex(_cursor, "earnedone_day");
      final int _cursorIndexOfEarnedEnter = CursorUtil.getColumnIndex(_cursor, "earnedenter");
      final int _cursorIndexOfEarnedMotivated = CursorUtil.getColumnIndex(_cursor, "earnedmotivated");
      final int _cursorIndexOfEarnedPrevious = CursorUtil.getColumnIndex(_cursor, "earnedprevious");
      final int _cursorIndexOfRequiredOneDay = CursorUtil.getColumnIndex(_cursor, "requiredone_day");
      final int _cursorIndexOfRequiredAttention = CursorUtil.getColumnIndex(_cursor, "requiredattention");
      final int _cursorIndexOfRequiredExtra = CursorUtil.getColumnIndex(_cursor, "requiredextra");
      final int _cursorIndexOfRequiredImmediate = CursorUtil.getColumnIndex(_cursor, "requiredimmediate");
      final int _cursorIndexOfRequiredInvites = CursorUtil.getColumnIndex(_cursor, "requiredinvites");
      final int _cursorIndexOfRequiredRecord = CursorUtil.getColumnIndex(_cursor, "requiredrecord");
      final int _cursorIndexOfRequiredSounds = CursorUtil.getColumnIndex(_cursor, "requiredsounds");
      final int _cursorIndexOfRequiredStart = CursorUtil.getColumnIndex(_cursor, "requiredstart");
      final int _cursorIndexOfRequiredSubscriber = CursorUtil.getColumnIndex(_cursor, "requiredsubscriber");
      final int _cursorIndexOfDataOneDay = CursorUtil.getColumnIndex(_cursor, "dataone_day");
      final int _cursorIndexOfDataPrevious = CursorUtil.getColumnIndex(_cursor, "dataprevious");
      final int _cursorIndexOfDataTake = CursorUtil.getColumnIndex(_cursor, "datatake");
      final int _cursorIndexOfDataAdd = CursorUtil.getColumnIndex(_cursor, "dataadd");
      final int _cursorIndexOfDataBuy = CursorUtil.getColumnIndex(_cursor, "databuy");
      final int _cursorIndexOfDataDob = CursorUtil.getColumnIndex(_cursor, "datadob");
      final int _cursorIndexOfDataGain = CursorUtil.getColumnIndex(_cursor, "datagain");
      final int _cursorIndexOfDataInventory = CursorUtil.getColumnIndex(_cursor, "datainventory");
      final int _cursorIndexOfDataNearby = CursorUtil.getColumnIndex(_cursor, "datanearby");
      final int _cursorIndexOfDataPopular = CursorUtil.getColumnIndex(_cursor, "datapopular");
      final int _cursorIndexOfDataQuiz = CursorUtil.getColumnIndex(_cursor, "dataquiz");
      final int _cursorIndexOfDataReferral = CursorUtil.getColumnIndex(_cursor, "datareferral");
      final int _cursorIndexOfDataSaved = CursorUtil.getColumnIndex(_cursor, "datasaved");
      final int _cursorIndexOfDataSpecifics = CursorUtil.getColumnIndex(_cursor, "dataspecifics");
      final int _cursorIndexOfAccountOneDay = CursorUtil.getColumnIndex(_cursor, "accountone_day");
      final int _cursorIndexOfAccountAvenue = CursorUtil.getColumnIndex(_cursor, "accountavenue");
      final int _cursorIndexOfAccountClose = CursorUtil.getColumnIndex(_cursor, "accountclose");
      final int _cursorIndexOfAccountRegisters = CursorUtil.getColumnIndex(_cursor, "accountregisters");
      final int _cursorIndexOfAccountDriving = CursorUtil.getColumnIndex(_cursor, "accountdriving");
      final int _cursorIndexOfAccountStopped = CursorUtil.getColumnIndex(_cursor, "accountstopped");
      final int _cursorIndexOfAccountHelp = CursorUtil.getColumnIndex(_cursor, "accounthelp");
      final int _cursorIndexOfAccountIncome = CursorUtil.getColumnIndex(_cursor, "accountincome");
      final int _cursorIndexOfAccountOccupy = CursorUtil.getColumnIndex(_cursor, "accountoccupy");
      final int _cursorIndexOfAccountOnboard = CursorUtil.getColumnIndex(_cursor, "accountonboard");
      final int _cursorIndexOfAccountOnboarding = CursorUtil.getColumnIndex(_cursor, "accountonboarding");
      final int _cursorIndexOfAccountPayments = CursorUtil.getColumnIndex(_cursor, "accountpayments");
      final int _cursorIndexOfAccountWallet = CursorUtil.getColumnIndex(_cursor, "accountwallet");
      final int _cursorIndexOfAcceptedOneDay = CursorUtil.getColumnIndex(_cursor, "acceptedone_day");
      final int _cursorIndexOfAcceptedCity = CursorUtil.getColumnIndex(_cursor, "acceptedcity");
      final int _cursorIndexOfAcceptedReferring = CursorUtil.getColumnIndex(_cursor, "acceptedreferring");
      final int _cursorIndexOfAcceptedEngage = CursorUtil.getColumnIndex(_cursor, "acceptedengage");
      final int _cursorIndexOfAcceptedFound = CursorUtil.getColumnIndex(_cursor, "acceptedfound");
      final int _cursorIndexOfAcceptedUsers = CursorUtil.getColumnIndex(_cursor, "acceptedusers");
      final int _cursorIndexOfReportOneDay = CursorUtil.getColumnIndex(_cursor, "reportone_day");
      final int _cursorIndexOfReportLeave = CursorUtil.getColumnIndex(_cursor, "reportleave");
      final int _cursorIndexOfReportVisited = CursorUtil.getColumnIndex(_cursor, "reportvisited");
      final int _cursorIndexOfFreedomOneDay = CursorUtil.getColumnIndex(_cursor, "freedomone_day");
      final int _cursorIndexOfFreedomAntivirus = CursorUtil.getColumnIndex(_cursor, "freedomantivirus");
      final int _cursorIndexOfFreedomClock = CursorUtil.getColumnIndex(_cursor, "freedomclock");
      final int _cursorIndexOfFreedomExecutable = CursorUtil.getColumnIndex(_cursor, "freedomexecutable");
      final int _cursorIndexOfFreedomLoaded = CursorUtil.getColumnIndex(_cursor, "freedomloaded");
      final int _cursorIndexOfFreedomLocator = CursorUtil.getColumnIndex(_cursor, "freedomlocator");
      final int _cursorIndexOfFreedomMalformed = CursorUtil.getColumnIndex(_cursor, "freedommalformed");
      final int _cursorIndexOfFreedomModify = CursorUtil.getColumnIndex(_cursor, "freedommodify");
      final int _cursorIndexOfFreedomMonday = CursorUtil.getColumnIndex(_cursor, "freedommonday");
      final int _cursorIndexOfFreedomRejected = CursorUtil.getColumnIndex(_cursor, "freedomrejected");
      final int _cursorIndexOfFreedomRemain = CursorUtil.getColumnIndex(_cursor, "freedomremain");
      final int _cursorIndexOfFreedomRenewable = CursorUtil.getColumnIndex(_cursor, "freedomrenewable");
      final int _cursorIndexOfFreedomRequires = CursorUtil.getColumnIndex(_cursor, "freedomrequires");
      final int _cursorIndexOfFreedomUnlock = CursorUtil.getColumnIndex(_cursor, "freedomunlock");
      final int _cursorIndexOfFreedomSetup = CursorUtil.getColumnIndex(_cursor, "freedomsetup");
      final int _cursorIndexOfFreedomSucceeded = CursorUtil.getColumnIndex(_cursor, "freedomsucceeded");
      // Presized to the number of matching rows, which can be fewer than the limit.
      final List<LocationConfig> _result = new ArrayList<LocationConfig>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocationConfig _item;
        final long _tmpAccept;
        _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
        final long _tmpAccess;
        _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
        final String _tmpAcquired;
        // When needle is non-null, every row this query can return has acquired equal to it, so
        // this branch reads the string.
        if (_cursor.isNull(_cursorIndexOfAcquired)) {
          _tmpAcquired = null;
        } else {
          _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
        }
        final KeyValue _tmpOutlet;
        if (_cursor.isNull(_cursorIndexOfOutletAffiliate) && _cursor.isNull(_cursorIndexOfOutletBias)) {
          _tmpOutlet = null;
        } else {
          final String _tmpAffiliate;
          if (_cursor.isNull(_cursorIndexOfOutletAffiliate)) {
            _tmpAffiliate = null;
          } else {
            _tmpAffiliate = _cursor.getString(_cursorIndexOfOutletAffiliate);
          }
          final String _tmpBias;
          if (_cursor.isNull(_cursorIndexOfOutletBias)) {
            _tmpBias = null;
          } else {
            _tmpBias = _cursor.getString(_cursorIndexOfOutletBias);
          }
          _tmpOutlet = new KeyValue(_tmpAffiliate, _tmpBias);
        }
        final BoolValue _tmpUser;
        final Integer _tmp;
        if (!_cursor.isNull(_cursorIndexOfUserOneDay)) {
          _tmp = _cursor.getInt(_cursorIndexOfUserOneDay);
        } else {
          _tmp = null;
        }
        if (_tmp == null) {
          _tmpUser = null;
        } else {
          _tmpUser = new BoolValue(_tmp != 0);
        }
        final SettingsSnapshot _tmpEarned;
        // Earned group: null when its four columns are all NULL, otherwise a SettingsSnapshot with
        // one_day turned into a flag by the nonzero rule.
        if (_cursor.isNull(_cursorIndexOfEarnedOneDay) && _cursor.isNull(_cursorIndexOfEarnedEnter) && _cursor.isNull(_cursorIndexOfEarnedMotivated) && _cursor.isNull(_cursorIndexOfEarnedPrevious)) {
          _tmpEarned = null;
        } else {
          final boolean _tmpOneDay;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfEarnedOneDay);
          _tmpOneDay = _tmp_1 != 0;
          final int _tmpEnter;
          _tmpEnter = _cursor.getInt(_cursorIndexOfEarnedEnter);
          final List<Integer> _tmpMotivated;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfEarnedMotivated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfEarnedMotivated);
          }
          // Here too NULL text reaches split unchanged; what it returns for that case is up to the
          // converter.
          _tmpMotivated = getConverter().split(_tmp_2);
          final long _tmpPrevious;
          _tmpPrevious = _cursor.getLong(_cursorIndexOfEarnedPrevious);
          _tmpEarned = new SettingsSnapshot(_tmpOneDay, _tmpEnter, _tmpMotivated, _tmpPrevious);
        }
        final MetricsRecord _tmpRequired;
        if (_cursor.isNull(_cursorIndexOfRequiredOneDay) && _cursor.isNull(_cursorIndexOfRequiredAttention) && _cursor.isNull(_cursorIndexOfRequiredExtra) && _cursor.isNull(_cursorIndexOfRequiredImmediate) && _cursor.isNull(_cursorIndexOfRequiredInvites) && _cursor.isNull(_cursorIndexOfRequiredRecord) && _cursor.isNull(_cursorIndexOfRequiredSounds) && _cursor.isNull(_cursorIndexOfRequiredStart) && _cursor.isNull(_cursorIndexOfRequiredSubscriber)) {
          _tmpRequired = null;
        } else {
          final boolean _tmpOneDay_1;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfRequiredOneDay);
          _tmpOneDay_1 = _tmp_3 != 0;
          final long _tmpAttention;
          _tmpAttention = _cursor.getLong(_cursorIndexOfRequiredAttention);
          final long _tmpExtra;
          _tmpExtra = _cursor.getLong(_cursorIndexOfRequiredExtra);
          final long _tmpImmediate;
          _tmpImmediate = _cursor.getLong(_cursorIndexOfRequiredImmediate);
          final int _tmpInvites;
          _tmpInvites = _cursor.getInt(_cursorIndexOfRequiredInvites);
          final long _tmpRecord;
          _tmpRecord = _cursor.getLong(_cursorIndexOfRequiredRecord);
          final long _tmpSounds;
          _tmpSounds = _cursor.getLong(_cursorIndexOfRequiredSounds);
          final long _tmpStart;
          _tmpStart = _cursor.getLong(_cursorIndexOfRequiredStart);
          final int _tmpSubscriber;
          _tmpSubscriber = _cursor.getInt(_cursorIndexOfRequiredSubscriber);
          _tmpRequired = new MetricsRecord(_tmpOneDay_1, _tmpAttention, _tmpExtra, _tmpImmediate, _tmpInvites, _tmpRecord, _tmpSounds, _tmpStart, _tmpSubscriber);
        }
        final ConfigSnapshot _tmpData;
        // Data group, fourteen columns, same rule as in listPage: only quiz and referral can be
        // null inside the built ConfigSnapshot.
        if (_cursor.isNull(_cursorIndexOfDataOneDay) && _cursor.isNull(_cursorIndexOfDataPrevious) && _cursor.isNull(_cursorIndexOfDataTake) && _cursor.isNull(_cursorIndexOfDataAdd) && _cursor.isNull(_cursorIndexOfDataBuy) && _cursor.isNull(_cursorIndexOfDataDob) && _cursor.isNull(_cursorIndexOfDataGain) && _cursor.isNull(_cursorIndexOfDataInventory) && _cursor.isNull(_cursorIndexOfDataNearby) && _cursor.isNull(_cursorIndexOfDataPopular) && _cursor.isNull(_cursorIndexOfDataQuiz) && _cursor.isNull(_cursorIndexOfDataReferral) && _cursor.isNull(_cursorIndexOfDataSaved) && _cursor.isNull(_cursorIndexOfDataSpecifics)) {
          _tmpData = null;
        } else {
          final boolean _tmpOneDay_2;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfDataOneDay);
          _tmpOneDay_2 = _tmp_4 != 0;
          final long _tmpPrevious_1;
          _tmpPrevious_1 = _cursor.getLong(_cursorIndexOfDataPrevious);
          final boolean _tmpTake;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfDataTake);
          _tmpTake = _tmp_5 != 0;
          final long _tmpAdd;
          _tmpAdd = _cursor.getLong(_cursorIndexOfDataAdd);
          final long _tmpBuy;
          _tmpBuy = _cursor.getLong(_cursorIndexOfDataBuy);
          final long _tmpDob;
          _tmpDob = _cursor.getLong(_cursorIndexOfDataDob);
          final float _tmpGain;
          _tmpGain = _cursor.getFloat(_cursorIndexOfDataGain);
          final int _tmpInventory;
          _tmpInventory = _cursor.getInt(_cursorIndexOfDataInventory);
          final long _tmpNearby;
          _tmpNearby = _cursor.getLong(_cursorIndexOfDataNearby);
          final long _tmpPopular;
          _tmpPopular = _cursor.getLong(_cursorIndexOfDataPopular);
          final Integer _tmpQuiz;
          if (_cursor.isNull(_cursorIndexOfDataQuiz)) {
            _tmpQuiz = null;
          } else {
            _tmpQuiz = _cursor.getInt(_cursorIndexOfDataQuiz);
          }
          final Long _tmpReferral;
          if (_cursor.isNull(_cursorIndexOfDataReferral)) {
            _tmpReferral = null;
          } else {
            _tmpReferral = _cursor.getLong(_cursorIndexOfDataReferral);
          }
          final long _tmpSaved;
          _tmpSaved = _cursor.getLong(_cursorIndexOfDataSaved);
          final float _tmpSpecifics;
          _tmpSpecifics = _cursor.getFloat(_cursorIndexOfDataSpecifics);
          _tmpData = new ConfigSnapshot(_tmpOneDay_2, _tmpPrevious_1, _tmpTake, _tmpAdd, _tmpBuy, _tmpDob, _tmpGain, _tmpInventory, _tmpNearby, _tmpPopular, _tmpQuiz, _tmpReferral, _tmpSaved, _tmpSpecifics);
        }
        final SessionConfig _tmpAccount;
        // Account group: a SessionConfig as soon as one of its thirteen columns is set, with NULL
        // numeric columns read without checks.
        if (_cursor.isNull(_cursorIndexOfAccountOneDay) && _cursor.isNull(_cursorIndexOfAccountAvenue) && _cursor.isNull(_cursorIndexOfAccountClose) && _cursor.isNull(_cursorIndexOfAccountRegisters) && _cursor.isNull(_cursorIndexOfAccountDriving) && _cursor.isNull(_cursorIndexOfAccountStopped) && _cursor.isNull(_cursorIndexOfAccountHelp) && _cursor.isNull(_cursorIndexOfAccountIncome) && _cursor.isNull(_cursorIndexOfAccountOccupy) && _cursor.isNull(_cursorIndexOfAccountOnboard) && _cursor.isNull(_cursorIndexOfAccountOnboarding) && _cursor.isNull(_cursorIndexOfAccountPayments) && _cursor.isNull(_cursorIndexOfAccountWallet)) {
          _tmpAccount = null;
        } else {
          final boolean _tmpOneDay_3;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfAccountOneDay);
          _tmpOneDay_3 = _tmp_6 != 0;
          final boolean _tmpAvenue;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfAccountAvenue);
          _tmpAvenue = _tmp_7 != 0;
          final long _tmpClose;
          _tmpClose = _cursor.getLong(_cursorIndexOfAccountClose);
          final boolean _tmpRegisters;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfAccountRegisters);
          _tmpRegisters = _tmp_8 != 0;
          final long _tmpDriving;
          _tmpDriving = _cursor.getLong(_cursorIndexOfAccountDriving);
          final long _tmpStopped;
          _tmpStopped = _cursor.getLong(_cursorIndexOfAccountStopped);
          final long _tmpHelp;
          _tmpHelp = _cursor.getLong(_cursorIndexOfAccountHelp);
          final int _tmpIncome;
          _tmpIncome = _cursor.getInt(_cursorIndexOfAccountIncome);
          final long _tmpOccupy;
          _tmpOccupy = _cursor.getLong(_cursorIndexOfAccountOccupy);
          final int _tmpOnboard;
          _tmpOnboard = _cursor.getInt(_cursorIndexOfAccountOnboard);
          final float _tmpOnboarding;
          _tmpOnboarding = _cursor.getFloat(_cursorIndexOfAccountOnboarding);
          final long _tmpPayments;
          _tmpPayments = _cursor.getLong(_cursorIndexOfAccountPayments);
          final String _tmpWallet;
          if (_cursor.isNull(_cursorIndexOfAccountWallet)) {
            _tmpWallet = null;
          } else {
            _tmpWallet = _cursor.getString(_cursorIndexOfAccountWallet);
          }
          _tmpAccount = new SessionConfig(_tmpOneDay_3, _tmpAvenue, _tmpClose, _tmpRegisters, _tmpDriving, _tmpStopped, _tmpHelp, _tmpIncome, _tmpOccupy, _tmpOnboard, _tmpOnboarding, _tmpPayments, _tmpWallet);
        }
        final StateSnapshot _tmpAccepted;
        if (_cursor.isNull(_cursorIndexOfAcceptedOneDay) && _cursor.isNull(_cursorIndexOfAcceptedCity) && _cursor.isNull(_cursorIndexOfAcceptedReferring) && _cursor.isNull(_cursorIndexOfAcceptedEngage) && _cursor.isNull(_cursorIndexOfAcceptedFound) && _cursor.isNull(_cursorIndexOfAcceptedUsers)) {
          _tmpAccepted = null;
        } else {
          final boolean _tmpOneDay_4;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfAcceptedOneDay);
          _tmpOneDay_4 = _tmp_9 != 0;
          final long _tmpCity;
          _tmpCity = _cursor.getLong(_cursorIndexOfAcceptedCity);
          final boolean _tmpReferring;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfAcceptedReferring);
          _tmpReferring = _tmp_10 != 0;
          final int _tmpEngage;
          _tmpEngage = _cursor.getInt(_cursorIndexOfAcceptedEngage);
          final long _tmpFound;
          _tmpFound = _cursor.getLong(_cursorIndexOfAcceptedFound);
          final boolean _tmpUsers;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfAcceptedUsers);
          _tmpUsers = _tmp_11 != 0;
          _tmpAccepted = new StateSnapshot(_tmpOneDay_4, _tmpCity, _tmpReferring, _tmpEngage, _tmpFound, _tmpUsers);
        }
        final TimedFlag _tmpReport;
        if (_cursor.isNull(_cursorIndexOfReportOneDay) && _cursor.isNull(_cursorIndexOfReportLeave) && _cursor.isNull(_cursorIndexOfReportVisited)) {
          _tmpReport = null;
        } else {
          final boolean _tmpOneDay_5;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfReportOneDay);
          _tmpOneDay_5 = _tmp_12 != 0;
          final long _tmpLeave;
          _tmpLeave = _cursor.getLong(_cursorIndexOfReportLeave);
          final long _tmpVisited;
          _tmpVisited = _cursor.getLong(_cursorIndexOfReportVisited);
          _tmpReport = new TimedFlag(_tmpOneDay_5, _tmpLeave, _tmpVisited);
        }
        final SyncSettings _tmpFreedom;
        // Freedom group: a SyncSettings with two flags and fourteen longs, or null when every one
        // of its columns is NULL.
        if (_cursor.isNull(_cursorIndexOfFreedomOneDay) && _cursor.isNull(_cursorIndexOfFreedomAntivirus) && _cursor.isNull(_cursorIndexOfFreedomClock) && _cursor.isNull(_cursorIndexOfFreedomExecutable) && _cursor.isNull(_cursorIndexOfFreedomLoaded) && _cursor.isNull(_cursorIndexOfFreedomLocator) && _cursor.isNull(_cursorIndexOfFreedomMalformed) && _cursor.isNull(_cursorIndexOfFreedomModify) && _cursor.isNull(_cursorIndexOfFreedomMonday) && _cursor.isNull(_cursorIndexOfFreedomRejected) && _cursor.isNull(_cursorIndexOfFreedomRemain) && _cursor.isNull(_cursorIndexOfFreedomRenewable) && _cursor.isNull(_cursorIndexOfFreedomRequires) && _cursor.isNull(_cursorIndexOfFreedomUnlock) && _cursor.isNull(_cursorIndexOfFreedomSetup) && _cursor.isNull(_cursorIndexOfFreedomSucceeded)) {
          _tmpFreedom = null;
        } else {
          final boolean _tmpOneDay_6;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfFreedomOneDay);
          _tmpOneDay_6 = _tmp_13 != 0;
          final long _tmpAntivirus;
          _tmpAntivirus = _cursor.getLong(_cursorIndexOfFreedomAntivirus);
          final long _tmpClock;
          _tmpClock = _cursor.getLong(_cursorIndexOfFreedomClock);
          final long _tmpExecutable;
          _tmpExecutable = _cursor.getLong(_cursorIndexOfFreedomExecutable);
          final long _tmpLoaded;
          _tmpLoaded = _cursor.getLong(_cursorIndexOfFreedomLoaded);
          final long _tmpLocator;
          _tmpLocator = _cursor.getLong(_cursorIndexOfFreedomLocator);
          final long _tmpMalformed;
          _tmpMalformed = _cursor.getLong(_cursorIndexOfFreedomMalformed);
          final long _tmpModify;
          _tmpModify = _cursor.getLong(_cursorIndexOfFreedomModify);
          final long _tmpMonday;
          _tmpMonday = _cursor.getLong(_cursorIndexOfFreedomMonday);
          final long _tmpRejected;
          _tmpRejected = _cursor.getLong(_cursorIndexOfFreedomRejected);
          final long _tmpRemain;
          _tmpRemain = _cursor.getLong(_cursorIndexOfFreedomRemain);
          final long _tmpRenewable;
          _tmpRenewable = _cursor.getLong(_cursorIndexOfFreedomRenewable);
          final boolean _tmpRequires;
          final int _tmp_14;
          _tmp_14 = _cursor.getInt(_cursorIndexOfFreedomRequires);
          _tmpRequires = _tmp_14 != 0;
          final long _tmpUnlock;
          _tmpUnlock = _cursor.getLong(_cursorIndexOfFreedomUnlock);
          final long _tmpSetup;
          _tmpSetup = _cursor.getLong(_cursorIndexOfFreedomSetup);
          final long _tmpSucceeded;
          _tmpSucceeded = _cursor.getLong(_cursorIndexOfFreedomSucceeded);
          _tmpFreedom = new SyncSettings(_tmpOneDay_6, _tmpAntivirus, _tmpClock, _tmpExecutable, _tmpLoaded, _tmpLocator, _tmpMalformed, _tmpModify, _tmpMonday, _tmpRejected, _tmpRemain, _tmpRenewable, _tmpRequires, _tmpUnlock, _tmpSetup, _tmpSucceeded);
        }
        // Items are added in cursor order; without ORDER BY that order is not guaranteed to be the
        // same between calls.
        _item = new LocationConfig(_tmpAccept, _tmpAccess, _tmpAcquired, _tmpOutlet, _tmpUser, _tmpEarned, _tmpRequired, _tmpData, _tmpAccount, _tmpAccepted, _tmpReport, _tmpFreedom);
        _result.add(_item);
      }
      // An empty list, never null, when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the row whose accept equals id and returns it as an Entity, or null when none
   * matches. IN (?) with one placeholder behaves as accept = ?, so findLatest(7) reads the row
   * with accept 7. If several rows shared that value, only the first one the cursor yields is
   * returned.
   */
  @Override
  public Entity findLatest(final long id) {
    // A one-value IN list; only a single id can be looked up per call.
    final String _sql = "SELECT * FROM display WHERE accept IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id fills the single IN placeholder.
    _statement.bindLong(_argIndex, id);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfAccept = CursorUtil.getColumnIndex(_cursor, "accept");
      final int _cursorIndexOfAccess = CursorUtil.getColumnIndex(_cursor, "access");
      final int _cursorIndexOfAcquired = CursorUtil.getColumnIndex(_cursor, "acquired");
      final int _cursorIndexOfOutletAffiliate = CursorUtil.getColumnIndex(_cursor, "outletaffiliate");
      final int _cursorIndexOfOutletBias = CursorUtil.getColumnIndex(_cursor, "outletbias");
      final int _cursorIndexOfUserOneDay = CursorUtil.getColumnIndex(_cursor, "userone_day");
      final int _cursorIndexOfEarnedOneDay = CursorUtil.getColumnIndex(_cursor, "earnedone_day");
      final int _cursorIndexOfEarnedEnter = CursorUtil.getColumnIndex(_cursor, "earnedenter");
      final int _cursorIndexOfEarnedMotivated = CursorUtil.getColumnIndex(_cursor, "earnedmotivated");
      final int _cursorIndexOfEarnedPrevious = CursorUtil.getColumnIndex(_cursor, "earnedprevious");
      final int _cursorIndexOfRequiredOneDay = CursorUtil.getColumnIndex(_cursor, "requiredone_day");
      final int _cursorIndexOfRequiredAttention = CursorUtil.getColumnIndex(_cursor, "requiredattention");
      final int _cursorIndexOfRequiredExtra = CursorUtil.getColumnIndex(_cursor, "requiredextra");
      final int _cursorIndexOfRequiredImmediate = CursorUtil.getColumnIndex(_cursor, "requiredimmediate");
      final int _cursorIndexOfRequiredInvites = CursorUtil.getColumnIndex(_cursor, "requiredinvites");
      final int _cursorIndexOfRequiredRecord = CursorUtil.getColumnIndex(_cursor, "requiredrecord");
      final int _cursorIndexOfRequiredSounds = CursorUtil.getColumnIndex(_cursor, "requiredsounds");
      final int _cursorIndexOfRequiredStart = CursorUtil.getColumnIndex(_cursor, "requiredstart");
      final int _cursorIndexOfRequiredSubscriber = CursorUtil.getColumnIndex(_cursor, "requiredsubscriber");
      final int _cursorIndexOfDataOneDay = CursorUtil.getColumnIndex(_cursor, "dataone_day");
      final int _cursorIndexOfDataPrevious = CursorUtil.getColumnIndex(_cursor, "dataprevious");
      final int _cursorIndexOfDataTake = CursorUtil.getColumnIndex(_cursor, "datatake");
      final int _cursorIndexOfDataAdd = CursorUtil.getColumnIndex(_cursor, "dataadd");
      final int _cursorIndexOfDataBuy = CursorUtil.getColumnIndex(_cursor, "databuy");
      final int _cursorIndexOfDataDob = CursorUtil.getColumnIndex(_cursor, "datadob");
      final int _cursorIndexOfDataGain = CursorUtil.getColumnIndex(_cursor, "datagain");
      final int _cursorIndexOfDataInventory = CursorUtil.getColumnIndex(_cursor, "datainventory");
      final int _cursorIndexOfDataNearby = CursorUtil.getColumnIndex(_cursor, "datanearby");
      final int _cursorIndexOfDataPopular = CursorUtil.getColumnIndex(_cursor, "datapopular");
      final int _cursorIndexOfDataQuiz = CursorUtil.getColumnIndex(_cursor, "dataquiz");
      final int _cursorIndexOfDataReferral = CursorUtil.getColumnIndex(_cursor, "datareferral");
      final int _cursorIndexOfDataSaved = CursorUtil.getColumnIndex(_cursor, "datasaved");
      final int _cursorIndexOfDataSpecifics = CursorUtil.getColumnIndex(_cursor, "dataspecifics");
      final int _cursorIndexOfAccountOneDay = CursorUtil.getColumnIndex(_cursor, "accountone_day");
      final int _cursorIndexOfAccountAvenue = CursorUtil.getColumnIndex(_cursor, "accountavenue");
      final int _cursorIndexOfAccountClose = CursorUtil.getColumnIndex(_cursor, "accountclose");
      final int _cursorIndexOfAccountRegisters = CursorUtil.getColumnIndex(_cursor, "accountregisters");
      final int _cursorIndexOfAccountDriving = CursorUtil.getColumnIndex(_cursor, "accountdriving");
      final int _cursorIndexOfAccountStopped = CursorUtil.getColumnIndex(_cursor, "accountstopped");
      final int _cursorIndexOfAccountHelp = CursorUtil.getColumnIndex(_cursor, "accounthelp");
      final int _cursorIndexOfAccountIncome = CursorUtil.getColumnIndex(_cursor, "accountincome");
      final int _cursorIndexOfAccountOccupy = CursorUtil.getColumnIndex(_cursor, "accountoccupy");
      final int _cursorIndexOfAccountOnboard = CursorUtil.getColumnIndex(_cursor, "accountonboard");
      final int _cursorIndexOfAccountOnboarding = CursorUtil.getColumnIndex(_cursor, "accountonboarding");
      final int _cursorIndexOfAccountPayments = CursorUtil.getColumnIndex(_cursor, "accountpayments");
      final int _cursorIndexOfAccountWallet = CursorUtil.getColumnIndex(_cursor, "accountwallet");
      final int _cursorIndexOfAcceptedOneDay = CursorUtil.getColumnIndex(_cursor, "acceptedone_day");
      final int _cursorIndexOfAcceptedCity = CursorUtil.getColumnIndex(_cursor, "acceptedcity");
      final int _cursorIndexOfAcceptedReferring = CursorUtil.getColumnIndex(_cursor, "acceptedreferring");
      final int _cursorIndexOfAcceptedEngage = CursorUtil.getColumnIndex(_cursor, "acceptedengage");
      final int _cursorIndexOfAcceptedFound = CursorUtil.getColumnIndex(_cursor, "acceptedfound");
      final int _cursorIndexOfAcceptedUsers = CursorUtil.getColumnIndex(_cursor, "acceptedusers");
      final int _cursorIndexOfReportOneDay = CursorUtil.getColumnIndex(_cursor, "reportone_day");
      final int _cursorIndexOfReportLeave = CursorUtil.getColumnIndex(_cursor, "reportleave");
      final int _cursorIndexOfReportVisited = CursorUtil.getColumnIndex(_cursor, "reportvisited");
      final int _cursorIndexOfFreedomOneDay = CursorUtil.getColumnIndex(_cursor, "freedomone_day");
      final int _cursorIndexOfFreedomAntivirus = CursorUtil.getColumnIndex(_cursor, "freedomantivirus");
      final int _cursorIndexOfFreedomClock = CursorUtil.getColumnIndex(_cursor, "freedomclock");
      final int _cursorIndexOfFreedomExecutable = CursorUtil.getColumnIndex(_cursor, "freedomexecutable");
      final int _cursorIndexOfFreedomLoaded = CursorUtil.getColumnIndex(_cursor, "freedomloaded");
      final int _cursorIndexOfFreedomLocator = CursorUtil.getColumnIndex(_cursor, "freedomlocator");
      final int _cursorIndexOfFreedomMalformed = CursorUtil.getColumnIndex(_cursor, "freedommalformed");
      final int _cursorIndexOfFreedomModify = CursorUtil.getColumnIndex(_cursor, "freedommodify");
      final int _cursorIndexOfFreedomMonday = CursorUtil.getColumnIndex(_cursor, "freedommonday");
      final int _cursorIndexOfFreedomRejected = CursorUtil.getColumnIndex(_cursor, "freedomrejected");
      final int _cursorIndexOfFreedomRemain = CursorUtil.getColumnIndex(_cursor, "freedomremain");
      final int _cursorIndexOfFreedomRenewable = CursorUtil.getColumnIndex(_cursor, "freedomrenewable");
      final int _cursorIndexOfFreedomRequires = CursorUtil.getColumnIndex(_cursor, "freedomrequires");
      final int _cursorIndexOfFreedomUnlock = CursorUtil.getColumnIndex(_cursor, "freedomunlock");
      final int _cursorIndexOfFreedomSetup = CursorUtil.getColumnIndex(_cursor, "freedomsetup");
      final int _cursorIndexOfFreedomSucceeded = CursorUtil.getColumnIndex(_cursor, "freedomsucceeded");
      final LocationConfig _result;
      // moveToFirst returns false on an empty result, which sends control to the null return
      // below.
      if (_cursor.moveToFirst()) {
        final long _tmpAccept;
        _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
        final long _tmpAccess;
        _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
        final String _tmpAcquired;
        if (_cursor.isNull(_cursorIndexOfAcquired)) {
          _tmpAcquired = null;
        } else {
          _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
        }
        final KeyValue _tmpOutlet;
        // Outlet: null only when affiliate and bias are both NULL, otherwise a KeyValue with each
        // part possibly null.
        if (_cursor.isNull(_cursorIndexOfOutletAffiliate) && _cursor.isNull(_cursorIndexOfOutletBias)) {
          _tmpOutlet = null;
        } else {
          final String _tmpAffiliate;
          if (_cursor.isNull(_cursorIndexOfOutletAffiliate)) {
            _tmpAffiliate = null;
          } else {
            _tmpAffiliate = _cursor.getString(_cursorIndexOfOutletAffiliate);
          }
          final String _tmpBias;
          if (_cursor.isNull(_cursorIndexOfOutletBias)) {
            _tmpBias = null;
          } else {
            _tmpBias = _cursor.getString(_cursorIndexOfOutletBias);
          }
          _tmpOutlet = new KeyValue(_tmpAffiliate, _tmpBias);
        }
        final BoolValue _tmpUser;
        final Integer _tmp;
        // Read as a boxed Integer so NULL gives a null BoolValue while 0 gives a BoolValue holding
        // false.
        if (!_cursor.isNull(_cursorIndexOfUserOneDay)) {
          _tmp = _cursor.getInt(_cursorIndexOfUserOneDay);
        } else {
          _tmp = null;
        }
        if (_tmp == null) {
          _tmpUser = null;
        } else {
          _tmpUser = new BoolValue(_tmp != 0);
        }
        final SettingsSnapshot _tmpEarned;
        // The earned group needs all four columns NULL to stay null; a single set column builds
        // the SettingsSnapshot.
        if (_cursor.isNull(_cursorIndexOfEarnedOneDay) && _cursor.isNull(_cursorIndexOfEarnedEnter) && _cursor.isNull(_cursorIndexOfEarnedMotivated) && _cursor.isNull(_cursorIndexOfEarnedPrevious)) {
          _tmpEarned = null;
        } else {
          final boolean _tmpOneDay;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfEarnedOneDay);
          _tmpOneDay = _tmp_1 != 0;
          final int _tmpEnter;
          _tmpEnter = _cursor.getInt(_cursorIndexOfEarnedEnter);
          final List<Integer> _tmpMotivated;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfEarnedMotivated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfEarnedMotivated);
          }
          // Whichever reader first maps a row with a non-NULL earned group fetches the converter
          // through getConverter; later rows, in any reader, get the cached one.
          _tmpMotivated = getConverter().split(_tmp_2);
          final long _tmpPrevious;
          _tmpPrevious = _cursor.getLong(_cursorIndexOfEarnedPrevious);
          _tmpEarned = new SettingsSnapshot(_tmpOneDay, _tmpEnter, _tmpMotivated, _tmpPrevious);
        }
        final MetricsRecord _tmpRequired;
        if (_cursor.isNull(_cursorIndexOfRequiredOneDay) && _cursor.isNull(_cursorIndexOfRequiredAttention) && _cursor.isNull(_cursorIndexOfRequiredExtra) && _cursor.isNull(_cursorIndexOfRequiredImmediate) && _cursor.isNull(_cursorIndexOfRequiredInvites) && _cursor.isNull(_cursorIndexOfRequiredRecord) && _cursor.isNull(_cursorIndexOfRequiredSounds) && _cursor.isNull(_cursorIndexOfRequiredStart) && _cursor.isNull(_cursorIndexOfRequiredSubscriber)) {
          _tmpRequired = null;
        } else {
          final boolean _tmpOneDay_1;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfRequiredOneDay);
          _tmpOneDay_1 = _tmp_3 != 0;
          final long _tmpAttention;
          _tmpAttention = _cursor.getLong(_cursorIndexOfRequiredAttention);
          final long _tmpExtra;
          _tmpExtra = _cursor.getLong(_cursorIndexOfRequiredExtra);
          final long _tmpImmediate;
          _tmpImmediate = _cursor.getLong(_cursorIndexOfRequiredImmediate);
          final int _tmpInvites;
          _tmpInvites = _cursor.getInt(_cursorIndexOfRequiredInvites);
          final long _tmpRecord;
          _tmpRecord = _cursor.getLong(_cursorIndexOfRequiredRecord);
          final long _tmpSounds;
          _tmpSounds = _cursor.getLong(_cursorIndexOfRequiredSounds);
          final long _tmpStart;
          _tmpStart = _cursor.getLong(_cursorIndexOfRequiredStart);
          final int _tmpSubscriber;
          _tmpSubscriber = _cursor.getInt(_cursorIndexOfRequiredSubscriber);
          _tmpRequired = new MetricsRecord(_tmpOneDay_1, _tmpAttention, _tmpExtra, _tmpImmediate, _tmpInvites, _tmpRecord, _tmpSounds, _tmpStart, _tmpSubscriber);
        }
        final ConfigSnapshot _tmpData;
        // Data group again: twelve primitive reads plus nullable quiz and referral, built into a
        // ConfigSnapshot in column order.
        if (_cursor.isNull(_cursorIndexOfDataOneDay) && _cursor.isNull(_cursorIndexOfDataPrevious) && _cursor.isNull(_cursorIndexOfDataTake) && _cursor.isNull(_cursorIndexOfDataAdd) && _cursor.isNull(_cursorIndexOfDataBuy) && _cursor.isNull(_cursorIndexOfDataDob) && _cursor.isNull(_cursorIndexOfDataGain) && _cursor.isNull(_cursorIndexOfDataInventory) && _cursor.isNull(_cursorIndexOfDataNearby) && _cursor.isNull(_cursorIndexOfDataPopular) && _cursor.isNull(_cursorIndexOfDataQuiz) && _cursor.isNull(_cursorIndexOfDataReferral) && _cursor.isNull(_cursorIndexOfDataSaved) && _cursor.isNull(_cursorIndexOfDataSpecifics)) {
          _tmpData = null;
        } else {
          final boolean _tmpOneDay_2;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfDataOneDay);
          _tmpOneDay_2 = _tmp_4 != 0;
          final long _tmpPrevious_1;
          _tmpPrevious_1 = _cursor.getLong(_cursorIndexOfDataPrevious);
          final boolean _tmpTake;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfDataTake);
          _tmpTake = _tmp_5 != 0;
          final long _tmpAdd;
          _tmpAdd = _cursor.getLong(_cursorIndexOfDataAdd);
          final long _tmpBuy;
          _tmpBuy = _cursor.getLong(_cursorIndexOfDataBuy);
          final long _tmpDob;
          _tmpDob = _cursor.getLong(_cursorIndexOfDataDob);
          final float _tmpGain;
          _tmpGain = _cursor.getFloat(_cursorIndexOfDataGain);
          final int _tmpInventory;
          _tmpInventory = _cursor.getInt(_cursorIndexOfDataInventory);
          final long _tmpNearby;
          _tmpNearby = _cursor.getLong(_cursorIndexOfDataNearby);
          final long _tmpPopular;
          _tmpPopular = _cursor.getLong(_cursorIndexOfDataPopular);
          final Integer _tmpQuiz;
          if (_cursor.isNull(_cursorIndexOfDataQuiz)) {
            _tmpQuiz = null;
          } else {
            _tmpQuiz = _cursor.getInt(_cursorIndexOfDataQuiz);
          }
          final Long _tmpReferral;
          if (_cursor.isNull(_cursorIndexOfDataReferral)) {
            _tmpReferral = null;
          } else {
            _tmpReferral = _cursor.getLong(_cursorIndexOfDataReferral);
          }
          final long _tmpSaved;
          _tmpSaved = _cursor.getLong(_cursorIndexOfDataSaved);
          final float _tmpSpecifics;
          _tmpSpecifics = _cursor.getFloat(_cursorIndexOfDataSpecifics);
          _tmpData = new ConfigSnapshot(_tmpOneDay_2, _tmpPrevious_1, _tmpTake, _tmpAdd, _tmpBuy, _tmpDob, _tmpGain, _tmpInventory, _tmpNearby, _tmpPopular, _tmpQuiz, _tmpReferral, _tmpSaved, _tmpSpecifics);
        }
        final SessionConfig _tmpAccount;
        // SessionConfig receives thirteen values in column order: three flags, wallet as text and
        // the rest as numbers, with onboarding read as a float.
        if (_cursor.isNull(_cursorIndexOfAccountOneDay) && _cursor.isNull(_cursorIndexOfAccountAvenue) && _cursor.isNull(_cursorIndexOfAccountClose) && _cursor.isNull(_cursorIndexOfAccountRegisters) && _cursor.isNull(_cursorIndexOfAccountDriving) && _cursor.isNull(_cursorIndexOfAccountStopped) && _cursor.isNull(_cursorIndexOfAccountHelp) && _cursor.isNull(_cursorIndexOfAccountIncome) && _cursor.isNull(_cursorIndexOfAccountOccupy) && _cursor.isNull(_cursorIndexOfAccountOnboard) && _cursor.isNull(_cursorIndexOfAccountOnboarding) && _cursor.isNull(_cursorIndexOfAccountPayments) && _cursor.isNull(_cursorIndexOfAccountWallet)) {
          _tmpAccount = null;
        } else {
          final boolean _tmpOneDay_3;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfAccountOneDay);
          _tmpOneDay_3 = _tmp_6 != 0;
          final boolean _tmpAvenue;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfAccountAvenue);
          _tmpAvenue = _tmp_7 != 0;
          final long _tmpClose;
          _tmpClose = _cursor.getLong(_cursorIndexOfAccountClose);
          final boolean _tmpRegisters;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfAccountRegisters);
          _tmpRegisters = _tmp_8 != 0;
          final long _tmpDriving;
          _tmpDriving = _cursor.getLong(_cursorIndexOfAccountDriving);
          final long _tmpStopped;
          _tmpStopped = _cursor.getLong(_cursorIndexOfAccountStopped);
          final long _tmpHelp;
          _tmpHelp = _cursor.getLong(_cursorIndexOfAccountHelp);
          final int _tmpIncome;
          _tmpIncome = _cursor.getInt(_cursorIndexOfAccountIncome);
          final long _tmpOccupy;
          _tmpOccupy = _cursor.getLong(_cursorIndexOfAccountOccupy);
          final int _tmpOnboard;
          _tmpOnboard = _cursor.getInt(_cursorIndexOfAccountOnboard);
          final float _tmpOnboarding;
          _tmpOnboarding = _cursor.getFloat(_cursorIndexOfAccountOnboarding);
          final long _tmpPayments;
          _tmpPayments = _cursor.getLong(_cursorIndexOfAccountPayments);
          final String _tmpWallet;
          if (_cursor.isNull(_cursorIndexOfAccountWallet)) {
            _tmpWallet = null;
          } else {
            _tmpWallet = _cursor.getString(_cursorIndexOfAccountWallet);
          }
          _tmpAccount = new SessionConfig(_tmpOneDay_3, _tmpAvenue, _tmpClose, _tmpRegisters, _tmpDriving, _tmpStopped, _tmpHelp, _tmpIncome, _tmpOccupy, _tmpOnboard, _tmpOnboarding, _tmpPayments, _tmpWallet);
        }
        final StateSnapshot _tmpAccepted;
        // A StateSnapshot is built if any accepted column is set; engage is read as an int, city
        // and found as longs.
        if (_cursor.isNull(_cursorIndexOfAcceptedOneDay) && _cursor.isNull(_cursorIndexOfAcceptedCity) && _cursor.isNull(_cursorIndexOfAcceptedReferring) && _cursor.isNull(_cursorIndexOfAcceptedEngage) && _cursor.isNull(_cursorIndexOfAcceptedFound) && _cursor.isNull(_cursorIndexOfAcceptedUsers)) {
          _tmpAccepted = null;
        } else {
          final boolean _tmpOneDay_4;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfAcceptedOneDay);
          _tmpOneDay_4 = _tmp_9 != 0;
          final long _tmpCity;
          _tmpCity = _cursor.getLong(_cursorIndexOfAcceptedCity);
          final boolean _tmpReferring;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfAcceptedReferring);
          _tmpReferring = _tmp_10 != 0;
          final int _tmpEngage;
          _tmpEngage = _cursor.getInt(_cursorIndexOfAcceptedEngage);
          final long _tmpFound;
          _tmpFound = _cursor.getLong(_cursorIndexOfAcceptedFound);
          final boolean _tmpUsers;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfAcceptedUsers);
          _tmpUsers = _tmp_11 != 0;
          _tmpAccepted = new StateSnapshot(_tmpOneDay_4, _tmpCity, _tmpReferring, _tmpEngage, _tmpFound, _tmpUsers);
        }
        final TimedFlag _tmpReport;
        // Report: a TimedFlag from three columns, or null when all three are NULL.
        if (_cursor.isNull(_cursorIndexOfReportOneDay) && _cursor.isNull(_cursorIndexOfReportLeave) && _cursor.isNull(_cursorIndexOfReportVisited)) {
          _tmpReport = null;
        } else {
          final boolean _tmpOneDay_5;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfReportOneDay);
          _tmpOneDay_5 = _tmp_12 != 0;
          final long _tmpLeave;
          _tmpLeave = _cursor.getLong(_cursorIndexOfReportLeave);
          final long _tmpVisited;
          _tmpVisited = _cursor.getLong(_cursorIndexOfReportVisited);
          _tmpReport = new TimedFlag(_tmpOneDay_5, _tmpLeave, _tmpVisited);
        }
        final SyncSettings _tmpFreedom;
        // Freedom: sixteen columns, and only when every one is NULL does the SyncSettings stay
        // null.
        if (_cursor.isNull(_cursorIndexOfFreedomOneDay) && _cursor.isNull(_cursorIndexOfFreedomAntivirus) && _cursor.isNull(_cursorIndexOfFreedomClock) && _cursor.isNull(_cursorIndexOfFreedomExecutable) && _cursor.isNull(_cursorIndexOfFreedomLoaded) && _cursor.isNull(_cursorIndexOfFreedomLocator) && _cursor.isNull(_cursorIndexOfFreedomMalformed) && _cursor.isNull(_cursorIndexOfFreedomModify) && _cursor.isNull(_cursorIndexOfFreedomMonday) && _cursor.isNull(_cursorIndexOfFreedomRejected) && _cursor.isNull(_cursorIndexOfFreedomRemain) && _cursor.isNull(_cursorIndexOfFreedomRenewable) && _cursor.isNull(_cursorIndexOfFreedomRequires) && _cursor.isNull(_cursorIndexOfFreedomUnlock) && _cursor.isNull(_cursorIndexOfFreedomSetup) && _cursor.isNull(_cursorIndexOfFreedomSucceeded)) {
          _tmpFreedom = null;
        } else {
          final boolean _tmpOneDay_6;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfFreedomOneDay);
          _tmpOneDay_6 = _tmp_13 != 0;
          final long _tmpAntivirus;
          _tmpAntivirus = _cursor.getLong(_cursorIndexOfFreedomAntivirus);
          final long _tmpClock;
          _tmpClock = _cursor.getLong(_cursorIndexOfFreedomClock);
          final long _tmpExecutable;
          _tmpExecutable = _cursor.getLong(_cursorIndexOfFreedomExecutable);
          final long _tmpLoaded;
          _tmpLoaded = _cursor.getLong(_cursorIndexOfFreedomLoaded);
          final long _tmpLocator;
          _tmpLocator = _cursor.getLong(_cursorIndexOfFreedomLocator);
          final long _tmpMalformed;
          _tmpMalformed = _cursor.getLong(_cursorIndexOfFreedomMalformed);
          final long _tmpModify;
          _tmpModify = _cursor.getLong(_cursorIndexOfFreedomModify);
          final long _tmpMonday;
          _tmpMonday = _cursor.getLong(_cursorIndexOfFreedomMonday);
          final long _tmpRejected;
          _tmpRejected = _cursor.getLong(_cursorIndexOfFreedomRejected);
          final long _tmpRemain;
          _tmpRemain = _cursor.getLong(_cursorIndexOfFreedomRemain);
          final long _tmpRenewable;
          _tmpRenewable = _cursor.getLong(_cursorIndexOfFreedomRenewable);
          final boolean _tmpRequires;
          final int _tmp_14;
          _tmp_14 = _cursor.getInt(_cursorIndexOfFreedomRequires);
          _tmpRequires = _tmp_14 != 0;
          final long _tmpUnlock;
          _tmpUnlock = _cursor.getLong(_cursorIndexOfFreedomUnlock);
          final long _tmpSetup;
          _tmpSetup = _cursor.getLong(_cursorIndexOfFreedomSetup);
          final long _tmpSucceeded;
          _tmpSucceeded = _cursor.getLong(_cursorIndexOfFreedomSucceeded);
          _tmpFreedom = new SyncSettings(_tmpOneDay_6, _tmpAntivirus, _tmpClock, _tmpExecutable, _tmpLoaded, _tmpLocator, _tmpMalformed, _tmpModify, _tmpMonday, _tmpRejected, _tmpRemain, _tmpRenewable, _tmpRequires, _tmpUnlock, _tmpSetup, _tmpSucceeded);
        }
        // A LocationConfig, returned through the method's Entity return type.
        _result = new LocationConfig(_tmpAccept, _tmpAccess, _tmpAcquired, _tmpOutlet, _tmpUser, _tmpEarned, _tmpRequired, _tmpData, _tmpAccount, _tmpAccepted, _tmpReport, _tmpFreedom);
      } else {
        // No row with that accept value gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Bulk inserts commands through insertListAdapter, the adapter idOf uses, inside one transaction
   * and returns one id per element in list order. A failure on any element leaves the whole list
   * uncommitted.
   */
  @Override
  public List<Long> sortedCopy(final List commands) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The raw list is handed to the adapter as is; its elements have to be of the type that
      // adapter inserts.
      final List<Long> _result = this.insertListAdapter.insertAndReturnIdsList(commands);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Runs findById inside a transaction and returns its LocationConfig typed as Object, or null
   * when the table is empty.
   */
  @Override
  public Object findNearest(final long key, final String endpoint) {
    // The endpoint is ignored; looks up the row closest to the key.
    this.database.beginTransaction();
    try {
      // findById opens no transaction itself, so this wrapper is what puts the lookup inside one.
      final LocationConfig _result = findById(key);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Updates the given row through updateAdapter inside a transaction and returns how many rows
   * changed, so 0 when the adapter's update matched no row.
   */
  @Override
  public int rankOf(final Entity link) {
    // link must be a LocationConfig; another Entity type throws ClassCastException before any
    // transaction begins.
    final LocationConfig _entity = (LocationConfig) link;
    this.database.assertNotSuspendingTransaction();
    int _total = 0;
    this.database.beginTransaction();
    try {
      // handle returns the number of rows the adapter's update affected, added to a total that
      // starts at 0.
      _total +=this.updateAdapter.handle(_entity);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Inserts one row through insertAdapter, the adapter filterValid uses, and returns the new row
   * id the adapter reports; a failure rolls the insert back.
   */
  @Override
  public long timestampOf(final Entity link) {
    final LocationConfig _entity = (LocationConfig) link;
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      final long _result = this.insertAdapter.insertAndReturnId(_entity);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns the DelimitedText converter registered with the database, fetched on the first call
   * and kept in converter for every later one.
   */
  public final synchronized DelimitedText getConverter() {
    // Being synchronized makes the null check and the assignment one step, so two readers reaching
    // their first earned group at the same time fetch the converter once.
    if (converter == null) {
      // getTypeConverter returns the converter instance this RoomDatabase holds for the
      // DelimitedText class.
      converter = this.database.getTypeConverter(DelimitedText.class);
    }
    return converter;
  }
}
