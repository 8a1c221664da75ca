/*
 * Reads and writes rows of the contacts table through Room's runtime helpers. Each SELECT method
 * acquires a pooled RoomSQLiteQuery, binds its arguments, runs it with DBUtil.query and maps rows
 * into ScanEventFull with the same thirteen-column read, turning posting into Flags through the
 * shared StatusConverter; the cursor and query are released in a finally block. Each write method
 * opens a transaction on the shared RoomDatabase, runs one statement or adapter call, and marks
 * the transaction successful only after that call returns, so a thrown error rolls it back. Every
 * method asserts that no suspending transaction is active before it touches the database.
 */
package app.contacts.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.codes.Flags;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import app.mapper.Entity;
import app.resume.SuspendBase;
import app.store.ScanEventFull;
import app.store.StatusConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the operations it overrides against the contacts table. The inherited method names do
 * not describe the SQL they run here: countOf deletes rows by accept, findById picks the row with
 * the closest pitch_in, and idOf, timestampOf, filterValid and sortedCopy insert rows. Read the
 * SQL before relying on a name.
 */
public final class ContactDao extends SuspendBase {
    /**
     * Every query, compiled statement and transaction in this class goes through this database,
     * and the constructor hands the same instance to each adapter and shared statement.
     */
    public final RoomDatabase database;

    /**
     * Built from ContactInsertOrIgnoreAdapter. timestampOf inserts one row through it and
     * filterValid inserts a list, each inside its own transaction.
     */
    public final EntityInsertionAdapter insertPrimary;

    /**
     * Built from ContactUpdateAdapter. rankOf is the only method here that calls it, and it
     * returns the row count that handle reports.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Built from ContactInsertOrReplaceAdapter. idOf inserts a single row through it and
     * sortedCopy inserts a list; both return the new row ids.
     */
    public final EntityInsertionAdapter insertSecondary;

    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    public final SharedSQLiteStatement updatePlanStatement;

    /**
     * Holds a DeleteContactsBeforeAccessQuery. indexOf binds its single long argument at index 1,
     * so that statement must have a placeholder at that index.
     */
    public final SharedSQLiteStatement deleteByKeyStatement;

    public final SharedSQLiteStatement clearAllStatement;

    public final SharedSQLiteStatement resetStatement;

    /**
     * Holds a DeleteContactsByPlanQuery, and the SQL of that class, not this field's name, decides
     * what clearById removes. clearById binds its id at index 1 and hands the statement back after
     * every call.
     */
    public final SharedSQLiteStatement deleteByAcceptStatement;

    /**
     * One converter serves every read method, turning the integer stored in posting into a Flags
     * value. It is created together with the DAO, so it is ready before any query runs.
     */
    public final StatusConverter converter = new StatusConverter();

    /**
     * Builds each adapter and shared statement once, passing this DAO and the database, so later
     * calls reuse them instead of creating helpers per call.
     */
    public ContactDao(final RoomDatabase database) {
        this.database = database;
        this.insertPrimary = new ContactInsertOrIgnoreAdapter(this, database);
        this.insertSecondary = new ContactInsertOrReplaceAdapter(this, database);
        this.deleteAdapter = new ContactDeleteByAcceptAdapter(this, database);
        this.updateAdapter = new ContactUpdateAdapter(this, database);
        this.updatePlanStatement = new DeleteContactsByAccessInQuery(this, database);
        this.deleteByKeyStatement = new DeleteContactsBeforeAccessQuery(this, database);
        this.clearAllStatement = new DeleteContactByAcceptQuery(this, database);
        this.resetStatement = new DeleteContactsByAcquiredQuery(this, database);
        // This statement is created but not kept by the DAO.
        new DeleteAllContactsQuery(this, database);
        this.deleteByAcceptStatement = new DeleteContactsByPlanQuery(this, database);
    }

    /**
     * Returns up to limit rows whose plan column equals the given flag, highest access first. For
     * example, with plan true, limit 2 and matching rows whose access values are 5, 9 and 7, the
     * result holds the rows with access 9 and 7, in that order. A limit of 0 yields an empty list.
     */
    @Override
    public List listWithLimit(final boolean plan, final int limit) {
        final String _sql = "SELECT * FROM contacts WHERE plan = ? ORDER BY access DESC LIMIT ?";
        // The second argument to acquire is the placeholder count. It must match the number of ?
        // marks in the SQL above, here two: plan and limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // SQLite has no boolean type, so the flag is compared as 1 or 0. The read-back at the end
        // of the loop shows that rows store plan the same way.
        final int _tmp = plan ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        // Room throws here if this blocking call runs inside a suspending transaction, so in that
        // case the query never starts.
        database.assertNotSuspendingTransaction();
        // The false flag asks DBUtil not to copy the cursor, and null passes no cancellation
        // signal. The cursor stays open until the finally block closes it.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are looked up by name rather than by position, so the mapping below keeps
            // working if SELECT * returns the columns in another order.
            final int _cursorIndexOfAccept = CursorUtil.getColumnIndex(_cursor, "accept");
            final int _cursorIndexOfPens = CursorUtil.getColumnIndex(_cursor, "pens");
            final int _cursorIndexOfPitchIn = CursorUtil.getColumnIndex(_cursor, "pitch_in");
            final int _cursorIndexOfAcquired = CursorUtil.getColumnIndex(_cursor, "acquired");
            final int _cursorIndexOfBatterySaver = CursorUtil.getColumnIndex(_cursor, "battery_saver");
            final int _cursorIndexOfCloudBased = CursorUtil.getColumnIndex(_cursor, "cloud_based");
            final int _cursorIndexOfParceled = CursorUtil.getColumnIndex(_cursor, "parceled");
            final int _cursorIndexOfRetired = CursorUtil.getColumnIndex(_cursor, "retired");
            final int _cursorIndexOfTurned = CursorUtil.getColumnIndex(_cursor, "turned");
            final int _cursorIndexOfUnits = CursorUtil.getColumnIndex(_cursor, "units");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndex(_cursor, "access");
            final int _cursorIndexOfPlan = CursorUtil.getColumnIndex(_cursor, "plan");
            final int _cursorIndexOfPosting = CursorUtil.getColumnIndex(_cursor, "posting");
            // getCount sizes the list to the number of matched rows, which LIMIT caps, so the list
            // does not need to grow while it fills.
            final List<ScanEventFull> _result = new ArrayList<ScanEventFull>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ScanEventFull _item;
                final long _tmpAccept;
                // accept, pitch_in and access are read as primitive longs with no null check, so
                // the mapping relies on these columns holding a value in every row.
                _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
                final String _tmpPens;
                // Each nullable text column is checked with isNull before getString, so a SQL NULL
                // becomes a Java null. The same pattern repeats for every nullable column below.
                if (_cursor.isNull(_cursorIndexOfPens)) {
                    _tmpPens = null;
                } else {
                    _tmpPens = _cursor.getString(_cursorIndexOfPens);
                }
                final long _tmpPitchIn;
                _tmpPitchIn = _cursor.getLong(_cursorIndexOfPitchIn);
                final String _tmpAcquired;
                if (_cursor.isNull(_cursorIndexOfAcquired)) {
                    _tmpAcquired = null;
                } else {
                    _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
                }
                final String _tmpBatterySaver;
                if (_cursor.isNull(_cursorIndexOfBatterySaver)) {
                    _tmpBatterySaver = null;
                } else {
                    _tmpBatterySaver = _cursor.getString(_cursorIndexOfBatterySaver);
                }
                // cloud_based, parceled and retired are read into boxed Long and Integer values so
                // that NULL survives; a primitive read cannot represent NULL and would lose the
                // difference from 0.
                final Long _tmpCloudBased;
                if (_cursor.isNull(_cursorIndexOfCloudBased)) {
                    _tmpCloudBased = null;
                } else {
                    _tmpCloudBased = _cursor.getLong(_cursorIndexOfCloudBased);
                }
                final Integer _tmpParceled;
                if (_cursor.isNull(_cursorIndexOfParceled)) {
                    _tmpParceled = null;
                } else {
                    _tmpParceled = _cursor.getInt(_cursorIndexOfParceled);
                }
                final Integer _tmpRetired;
                if (_cursor.isNull(_cursorIndexOfRetired)) {
                    _tmpRetired = null;
                } else {
                    _tmpRetired = _cursor.getInt(_cursorIndexOfRetired);
                }
                final String _tmpTurned;
                if (_cursor.isNull(_cursorIndexOfTurned)) {
                    _tmpTurned = null;
                } else {
                    _tmpTurned = _cursor.getString(_cursorIndexOfTurned);
                }
                final String _tmpUnits;
                if (_cursor.isNull(_cursorIndexOfUnits)) {
                    _tmpUnits = null;
                } else {
                    _tmpUnits = _cursor.getString(_cursorIndexOfUnits);
                }
                final long _tmpAccess;
                _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
                final boolean _tmpPlan;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPlan);
                // Any nonzero stored value maps to true, so 1, 2 and -1 all read back as true and
                // only 0 reads as false.
                _tmpPlan = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfPosting);
                // posting is stored as an integer. listFilteredLimit filters on that raw integer,
                // while every read returns it converted to Flags through converter.fromIndex.
                final Flags _tmpPosting = converter.fromIndex(_tmp_2);
                // The arguments are positional, so their order must follow the ScanEventFull
                // constructor exactly. Swapping two values of the same type, such as accept and
                // access, would still compile but would store each in the other's field.
                _item = new ScanEventFull(_tmpAccept,_tmpPens,_tmpPitchIn,_tmpAcquired,_tmpBatterySaver,_tmpCloudBased,_tmpParceled,_tmpRetired,_tmpTurned,_tmpUnits,_tmpAccess,_tmpPlan,_tmpPosting);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally returns the pooled
            // RoomSQLiteQuery even when the mapping throws, so later acquire calls can reuse it.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every row whose accept is in ids and returns how many rows SQLite removed. The SQL
     * is built on each call because the number of placeholders depends on the list size: ids [4,
     * 8, 15] gives DELETE FROM contacts WHERE accept IN (?,?,?), with 4, 8 and 15 bound at indexes
     * 1 to 3.
     */
    @Override
    public int countOf(final List ids) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM contacts WHERE accept IN (");
        // An empty list yields IN (), which SQLite accepts and which matches no row, so the result
        // is 0.
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A fresh statement is compiled on each call instead of a shared one, because the SQL text
        // changes with the list length.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // The raw List is cast to List<Long> without a check, so a non-Long element throws
        // ClassCastException in this loop before any SQL runs.
        for (Long _item : (List<Long>) ids) {
            // A null element is bound as NULL. accept IN (NULL) is never true in SQL, so a null id
            // deletes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The delete runs in a transaction that is marked successful only after
        // executeUpdateDelete returns. If it throws, endTransaction in finally rolls the change
        // back.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns up to limit rows that match both pens and the raw posting integer, highest access
     * first; for example, pens "a", posting 2 and limit 1 returns only the matching row with the
     * largest access. A null pens is bound as NULL, and because pens = NULL is never true in SQL,
     * that call returns an empty list.
     */
    @Override
    public List listFilteredLimit(final String pens, final int posting, final int limit) {
        final String _sql = "SELECT * FROM contacts WHERE pens = ? AND posting = ? ORDER BY access DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (pens == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pens);
        }
        _argIndex = 2;
        // posting is compared as the stored integer, not as a Flags value, so the caller must pass
        // the same index that the converter reads back.
        _statement.bindLong(_argIndex, posting);
        _argIndex = 3;
        // The placeholders are numbered in the order they appear in the SQL: pens is 1, posting is
        // 2 and limit is 3.
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAccept = CursorUtil.getColumnIndex(_cursor, "accept");
            final int _cursorIndexOfPens = CursorUtil.getColumnIndex(_cursor, "pens");
            final int _cursorIndexOfPitchIn = CursorUtil.getColumnIndex(_cursor, "pitch_in");
            final int _cursorIndexOfAcquired = CursorUtil.getColumnIndex(_cursor, "acquired");
            final int _cursorIndexOfBatterySaver = CursorUtil.getColumnIndex(_cursor, "battery_saver");
            final int _cursorIndexOfCloudBased = CursorUtil.getColumnIndex(_cursor, "cloud_based");
            final int _cursorIndexOfParceled = CursorUtil.getColumnIndex(_cursor, "parceled");
            final int _cursorIndexOfRetired = CursorUtil.getColumnIndex(_cursor, "retired");
            final int _cursorIndexOfTurned = CursorUtil.getColumnIndex(_cursor, "turned");
            final int _cursorIndexOfUnits = CursorUtil.getColumnIndex(_cursor, "units");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndex(_cursor, "access");
            final int _cursorIndexOfPlan = CursorUtil.getColumnIndex(_cursor, "plan");
            final int _cursorIndexOfPosting = CursorUtil.getColumnIndex(_cursor, "posting");
            final List<ScanEventFull> _result = new ArrayList<ScanEventFull>(_cursor.getCount());
            // Each row is mapped with the same column reads as listWithLimit, so a change to the
            // table's columns has to be made in every read method of this class.
            while (_cursor.moveToNext()) {
                final ScanEventFull _item;
                final long _tmpAccept;
                _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
                final String _tmpPens;
                if (_cursor.isNull(_cursorIndexOfPens)) {
                    _tmpPens = null;
                } else {
                    _tmpPens = _cursor.getString(_cursorIndexOfPens);
                }
                final long _tmpPitchIn;
                _tmpPitchIn = _cursor.getLong(_cursorIndexOfPitchIn);
                final String _tmpAcquired;
                if (_cursor.isNull(_cursorIndexOfAcquired)) {
                    _tmpAcquired = null;
                } else {
                    _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
                }
                final String _tmpBatterySaver;
                if (_cursor.isNull(_cursorIndexOfBatterySaver)) {
                    _tmpBatterySaver = null;
                } else {
                    _tmpBatterySaver = _cursor.getString(_cursorIndexOfBatterySaver);
                }
                final Long _tmpCloudBased;
                if (_cursor.isNull(_cursorIndexOfCloudBased)) {
                    _tmpCloudBased = null;
                } else {
                    _tmpCloudBased = _cursor.getLong(_cursorIndexOfCloudBased);
                }
                final Integer _tmpParceled;
                if (_cursor.isNull(_cursorIndexOfParceled)) {
                    _tmpParceled = null;
                } else {
                    _tmpParceled = _cursor.getInt(_cursorIndexOfParceled);
                }
                final Integer _tmpRetired;
                if (_cursor.isNull(_cursorIndexOfRetired)) {
                    _tmpRetired = null;
                } else {
                    _tmpRetired = _cursor.getInt(_cursorIndexOfRetired);
                }
                final String _tmpTurned;
                if (_cursor.isNull(_cursorIndexOfTurned)) {
                    _tmpTurned = null;
                } else {
                    _tmpTurned = _cursor.getString(_cursorIndexOfTurned);
                }
                final String _tmpUnits;
                if (_cursor.isNull(_cursorIndexOfUnits)) {
                    _tmpUnits = null;
                } else {
                    _tmpUnits = _cursor.getString(_cursorIndexOfUnits);
                }
                final long _tmpAccess;
                _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
                final boolean _tmpPlan;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPlan);
                _tmpPlan = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPosting);
                final Flags _tmpPosting = converter.fromIndex(_tmp_1);
                _item = new ScanEventFull(_tmpAccept,_tmpPens,_tmpPitchIn,_tmpAcquired,_tmpBatterySaver,_tmpCloudBased,_tmpParceled,_tmpRetired,_tmpTurned,_tmpUnits,_tmpAccess,_tmpPlan,_tmpPosting);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the shared statement held in deleteByAcceptStatement with id bound at index 1 and
     * returns the number of rows it changed, all inside its own transaction.
     */
    @Override
    public int clearById(final long id) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. It is handed back in finally after the
        // transaction ends, even when executeUpdateDelete throws, so the next call can reuse it.
        final SupportSQLiteStatement _stmt = deleteByAcceptStatement.acquire();
        _stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByAcceptStatement.release(_stmt);
        }
    }

    /**
     * Inserts one entity through insertSecondary and returns the row id that insertAndReturnId
     * reports. The Entity is cast to ScanEventFull before the transaction begins, so a different
     * Entity subtype fails with ClassCastException and no transaction is opened.
     */
    @Override
    public long idOf(final Entity entity) {
        final ScanEventFull _contact = (ScanEventFull) entity;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long _result = insertSecondary.insertAndReturnId(_contact);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Follows the same flow as clearById but uses deleteByKeyStatement, with captivity as its
     * single argument. The return value is the changed-row count, not an index.
     */
    @Override
    public int indexOf(final long captivity) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByKeyStatement.acquire();
        _stmt.bindLong(1, captivity);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByKeyStatement.release(_stmt);
        }
    }

    /**
     * Sets plan to the given flag on every row whose accept is in the list and returns the number
     * of rows updated. With accept [3, 7] and plan true, the SQL is UPDATE contacts SET plan = ?
     * WHERE accept in (?,?), bound as 1, 3 and 7. Only the IN list varies in length, which is why
     * the statement is compiled on each call.
     */
    @Override
    public int countMatching(final List accept, final boolean plan) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE contacts SET plan = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE accept in (");
        StringUtil.appendPlaceholders(_stringBuilder, accept.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        // The plan value takes index 1 because its placeholder comes first in the SQL. The ids
        // therefore start at index 2 and run to accept.size() + 1.
        int _argIndex = 1;
        final int _tmp = plan ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        for (Long _item : (List<Long>) accept) {
            // As in countOf, null elements are bound as NULL and never match, and an empty list
            // gives IN (), which updates nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Despite the parameter name, id is not matched against accept; the query returns the one row
     * whose pitch_in is closest to id, or null when the table is empty. With pitch_in values 10,
     * 25 and 40 and id 30, the distances are 20, 5 and 10, so the row with 25 is returned.
     */
    @Override
    public Entity findById(final long id) {
        final Entity _result;
        // Rows at the same distance get no further ordering, so with pitch_in values 20 and 40 and
        // id 30, either row may be returned.
        final String _sql = "SELECT * FROM contacts ORDER BY ABS(pitch_in - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAccept = CursorUtil.getColumnIndex(_cursor, "accept");
            final int _cursorIndexOfPens = CursorUtil.getColumnIndex(_cursor, "pens");
            final int _cursorIndexOfPitchIn = CursorUtil.getColumnIndex(_cursor, "pitch_in");
            final int _cursorIndexOfAcquired = CursorUtil.getColumnIndex(_cursor, "acquired");
            final int _cursorIndexOfBatterySaver = CursorUtil.getColumnIndex(_cursor, "battery_saver");
            final int _cursorIndexOfCloudBased = CursorUtil.getColumnIndex(_cursor, "cloud_based");
            final int _cursorIndexOfParceled = CursorUtil.getColumnIndex(_cursor, "parceled");
            final int _cursorIndexOfRetired = CursorUtil.getColumnIndex(_cursor, "retired");
            final int _cursorIndexOfTurned = CursorUtil.getColumnIndex(_cursor, "turned");
            final int _cursorIndexOfUnits = CursorUtil.getColumnIndex(_cursor, "units");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndex(_cursor, "access");
            final int _cursorIndexOfPlan = CursorUtil.getColumnIndex(_cursor, "plan");
            final int _cursorIndexOfPosting = CursorUtil.getColumnIndex(_cursor, "posting");
            // moveToFirst is false when no row exists, which is the only case that returns null.
            if (_cursor.moveToFirst()) {
                final ScanEventFull _tmpResult;
                final long _tmpAccept;
                _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
                final String _tmpPens;
                if (_cursor.isNull(_cursorIndexOfPens)) {
                    _tmpPens = null;
                } else {
                    _tmpPens = _cursor.getString(_cursorIndexOfPens);
                }
                final long _tmpPitchIn;
                _tmpPitchIn = _cursor.getLong(_cursorIndexOfPitchIn);
                final String _tmpAcquired;
                if (_cursor.isNull(_cursorIndexOfAcquired)) {
                    _tmpAcquired = null;
                } else {
                    _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
                }
                final String _tmpBatterySaver;
                if (_cursor.isNull(_cursorIndexOfBatterySaver)) {
                    _tmpBatterySaver = null;
                } else {
                    _tmpBatterySaver = _cursor.getString(_cursorIndexOfBatterySaver);
                }
                final Long _tmpCloudBased;
                if (_cursor.isNull(_cursorIndexOfCloudBased)) {
                    _tmpCloudBased = null;
                } else {
                    _tmpCloudBased = _cursor.getLong(_cursorIndexOfCloudBased);
                }
                final Integer _tmpParceled;
                if (_cursor.isNull(_cursorIndexOfParceled)) {
                    _tmpParceled = null;
                } else {
                    _tmpParceled = _cursor.getInt(_cursorIndexOfParceled);
                }
                final Integer _tmpRetired;
                if (_cursor.isNull(_cursorIndexOfRetired)) {
                    _tmpRetired = null;
                } else {
                    _tmpRetired = _cursor.getInt(_cursorIndexOfRetired);
                }
                final String _tmpTurned;
                if (_cursor.isNull(_cursorIndexOfTurned)) {
                    _tmpTurned = null;
                } else {
                    _tmpTurned = _cursor.getString(_cursorIndexOfTurned);
                }
                final String _tmpUnits;
                if (_cursor.isNull(_cursorIndexOfUnits)) {
                    _tmpUnits = null;
                } else {
                    _tmpUnits = _cursor.getString(_cursorIndexOfUnits);
                }
                final long _tmpAccess;
                _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
                final boolean _tmpPlan;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPlan);
                _tmpPlan = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPosting);
                final Flags _tmpPosting = converter.fromIndex(_tmp_1);
                _tmpResult = new ScanEventFull(_tmpAccept,_tmpPens,_tmpPitchIn,_tmpAcquired,_tmpBatterySaver,_tmpCloudBased,_tmpParceled,_tmpRetired,_tmpTurned,_tmpUnits,_tmpAccess,_tmpPlan,_tmpPosting);
                _result = _tmpResult;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts every entity in the list through insertPrimary inside one transaction and returns
     * the row ids from insertAndReturnIdsList, one for each input in input order. Because all the
     * inserts share one transaction, a failure on any element rolls back the whole batch.
     */
    @Override
    public List filterValid(final List entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final List<Long> _result = insertPrimary.insertAndReturnIdsList(entities);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns up to limit rows of the whole table with no filter, ordered by access from highest
     * to lowest. With limit 3 on a table of five rows whose access values are 1 to 5, the rows
     * with 5, 4 and 3 come back.
     */
    @Override
    public List listPage(final int limit) {
        final String _sql = "SELECT * FROM contacts ORDER BY access DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAccept = CursorUtil.getColumnIndex(_cursor, "accept");
            final int _cursorIndexOfPens = CursorUtil.getColumnIndex(_cursor, "pens");
            final int _cursorIndexOfPitchIn = CursorUtil.getColumnIndex(_cursor, "pitch_in");
            final int _cursorIndexOfAcquired = CursorUtil.getColumnIndex(_cursor, "acquired");
            final int _cursorIndexOfBatterySaver = CursorUtil.getColumnIndex(_cursor, "battery_saver");
            final int _cursorIndexOfCloudBased = CursorUtil.getColumnIndex(_cursor, "cloud_based");
            final int _cursorIndexOfParceled = CursorUtil.getColumnIndex(_cursor, "parceled");
            final int _cursorIndexOfRetired = CursorUtil.getColumnIndex(_cursor, "retired");
            final int _cursorIndexOfTurned = CursorUtil.getColumnIndex(_cursor, "turned");
            final int _cursorIndexOfUnits = CursorUtil.getColumnIndex(_cursor, "units");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndex(_cursor, "access");
            final int _cursorIndexOfPlan = CursorUtil.getColumnIndex(_cursor, "plan");
            final int _cursorIndexOfPosting = CursorUtil.getColumnIndex(_cursor, "posting");
            final List<ScanEventFull> _result = new ArrayList<ScanEventFull>(_cursor.getCount());
            // An empty table skips the loop and returns an empty list, never null.
            while (_cursor.moveToNext()) {
                final ScanEventFull _item;
                final long _tmpAccept;
                _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
                final String _tmpPens;
                if (_cursor.isNull(_cursorIndexOfPens)) {
                    _tmpPens = null;
                } else {
                    _tmpPens = _cursor.getString(_cursorIndexOfPens);
                }
                final long _tmpPitchIn;
                _tmpPitchIn = _cursor.getLong(_cursorIndexOfPitchIn);
                final String _tmpAcquired;
                if (_cursor.isNull(_cursorIndexOfAcquired)) {
                    _tmpAcquired = null;
                } else {
                    _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
                }
                final String _tmpBatterySaver;
                if (_cursor.isNull(_cursorIndexOfBatterySaver)) {
                    _tmpBatterySaver = null;
                } else {
                    _tmpBatterySaver = _cursor.getString(_cursorIndexOfBatterySaver);
                }
                final Long _tmpCloudBased;
                if (_cursor.isNull(_cursorIndexOfCloudBased)) {
                    _tmpCloudBased = null;
                } else {
                    _tmpCloudBased = _cursor.getLong(_cursorIndexOfCloudBased);
                }
                final Integer _tmpParceled;
                if (_cursor.isNull(_cursorIndexOfParceled)) {
                    _tmpParceled = null;
                } else {
                    _tmpParceled = _cursor.getInt(_cursorIndexOfParceled);
                }
                final Integer _tmpRetired;
                if (_cursor.isNull(_cursorIndexOfRetired)) {
                    _tmpRetired = null;
                } else {
                    _tmpRetired = _cursor.getInt(_cursorIndexOfRetired);
                }
                final String _tmpTurned;
                if (_cursor.isNull(_cursorIndexOfTurned)) {
                    _tmpTurned = null;
                } else {
                    _tmpTurned = _cursor.getString(_cursorIndexOfTurned);
                }
                final String _tmpUnits;
                if (_cursor.isNull(_cursorIndexOfUnits)) {
                    _tmpUnits = null;
                } else {
                    _tmpUnits = _cursor.getString(_cursorIndexOfUnits);
                }
                final long _tmpAccess;
                _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
                final boolean _tmpPlan;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPlan);
                _tmpPlan = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPosting);
                final Flags _tmpPosting = converter.fromIndex(_tmp_1);
                _item = new ScanEventFull(_tmpAccept,_tmpPens,_tmpPitchIn,_tmpAcquired,_tmpBatterySaver,_tmpCloudBased,_tmpParceled,_tmpRetired,_tmpTurned,_tmpUnits,_tmpAccess,_tmpPlan,_tmpPosting);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up the row whose accept equals the argument, since IN with a single placeholder
     * behaves like equality. It returns null when no row has that accept, and only the first row
     * if several share it.
     */
    @Override
    public Entity findLatest(final long accept) {
        final Entity _result;
        final String _sql = "SELECT * FROM contacts WHERE accept IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // accept is a primitive long here, so unlike the string-based methods there is no path
        // that binds NULL.
        _statement.bindLong(_argIndex, accept);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAccept = CursorUtil.getColumnIndex(_cursor, "accept");
            final int _cursorIndexOfPens = CursorUtil.getColumnIndex(_cursor, "pens");
            final int _cursorIndexOfPitchIn = CursorUtil.getColumnIndex(_cursor, "pitch_in");
            final int _cursorIndexOfAcquired = CursorUtil.getColumnIndex(_cursor, "acquired");
            final int _cursorIndexOfBatterySaver = CursorUtil.getColumnIndex(_cursor, "battery_saver");
            final int _cursorIndexOfCloudBased = CursorUtil.getColumnIndex(_cursor, "cloud_based");
            final int _cursorIndexOfParceled = CursorUtil.getColumnIndex(_cursor, "parceled");
            final int _cursorIndexOfRetired = CursorUtil.getColumnIndex(_cursor, "retired");
            final int _cursorIndexOfTurned = CursorUtil.getColumnIndex(_cursor, "turned");
            final int _cursorIndexOfUnits = CursorUtil.getColumnIndex(_cursor, "units");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndex(_cursor, "access");
            final int _cursorIndexOfPlan = CursorUtil.getColumnIndex(_cursor, "plan");
            final int _cursorIndexOfPosting = CursorUtil.getColumnIndex(_cursor, "posting");
            if (_cursor.moveToFirst()) {
                final ScanEventFull _tmpResult;
                final long _tmpAccept;
                _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
                final String _tmpPens;
                if (_cursor.isNull(_cursorIndexOfPens)) {
                    _tmpPens = null;
                } else {
                    _tmpPens = _cursor.getString(_cursorIndexOfPens);
                }
                final long _tmpPitchIn;
                _tmpPitchIn = _cursor.getLong(_cursorIndexOfPitchIn);
                final String _tmpAcquired;
                if (_cursor.isNull(_cursorIndexOfAcquired)) {
                    _tmpAcquired = null;
                } else {
                    _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
                }
                final String _tmpBatterySaver;
                if (_cursor.isNull(_cursorIndexOfBatterySaver)) {
                    _tmpBatterySaver = null;
                } else {
                    _tmpBatterySaver = _cursor.getString(_cursorIndexOfBatterySaver);
                }
                final Long _tmpCloudBased;
                if (_cursor.isNull(_cursorIndexOfCloudBased)) {
                    _tmpCloudBased = null;
                } else {
                    _tmpCloudBased = _cursor.getLong(_cursorIndexOfCloudBased);
                }
                final Integer _tmpParceled;
                if (_cursor.isNull(_cursorIndexOfParceled)) {
                    _tmpParceled = null;
                } else {
                    _tmpParceled = _cursor.getInt(_cursorIndexOfParceled);
                }
                final Integer _tmpRetired;
                if (_cursor.isNull(_cursorIndexOfRetired)) {
                    _tmpRetired = null;
                } else {
                    _tmpRetired = _cursor.getInt(_cursorIndexOfRetired);
                }
                final String _tmpTurned;
                if (_cursor.isNull(_cursorIndexOfTurned)) {
                    _tmpTurned = null;
                } else {
                    _tmpTurned = _cursor.getString(_cursorIndexOfTurned);
                }
                final String _tmpUnits;
                if (_cursor.isNull(_cursorIndexOfUnits)) {
                    _tmpUnits = null;
                } else {
                    _tmpUnits = _cursor.getString(_cursorIndexOfUnits);
                }
                final long _tmpAccess;
                _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
                final boolean _tmpPlan;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPlan);
                _tmpPlan = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPosting);
                final Flags _tmpPosting = converter.fromIndex(_tmp_1);
                _tmpResult = new ScanEventFull(_tmpAccept,_tmpPens,_tmpPitchIn,_tmpAcquired,_tmpBatterySaver,_tmpCloudBased,_tmpParceled,_tmpRetired,_tmpTurned,_tmpUnits,_tmpAccess,_tmpPlan,_tmpPosting);
                _result = _tmpResult;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts the list through insertSecondary, the same adapter idOf uses, in a single
     * transaction and returns the row ids in input order. Nothing is sorted or copied on the Java
     * side.
     */
    @Override
    public List sortedCopy(final List entries) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final List<Long> _result = insertSecondary.insertAndReturnIdsList(entries);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the row with the given pens value whose pitch_in is closest to position, or null
     * when none match. The String parameter named accept is bound to pens, not to the accept
     * column, and position fills the second placeholder: pens "x" and position 12, over rows with
     * pitch_in 10 and 15, pick the row with 10, at distance 2.
     */
    @Override
    public Object findNearest(final long position, final String accept) {
        final Object _result;
        final String _sql = "SELECT * FROM contacts WHERE pens = ? ORDER BY ABS(pitch_in - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null argument binds NULL, and pens = NULL never holds, so the method returns null in
        // that case.
        if (accept == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accept);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, position);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAccept = CursorUtil.getColumnIndex(_cursor, "accept");
            final int _cursorIndexOfPens = CursorUtil.getColumnIndex(_cursor, "pens");
            final int _cursorIndexOfPitchIn = CursorUtil.getColumnIndex(_cursor, "pitch_in");
            final int _cursorIndexOfAcquired = CursorUtil.getColumnIndex(_cursor, "acquired");
            final int _cursorIndexOfBatterySaver = CursorUtil.getColumnIndex(_cursor, "battery_saver");
            final int _cursorIndexOfCloudBased = CursorUtil.getColumnIndex(_cursor, "cloud_based");
            final int _cursorIndexOfParceled = CursorUtil.getColumnIndex(_cursor, "parceled");
            final int _cursorIndexOfRetired = CursorUtil.getColumnIndex(_cursor, "retired");
            final int _cursorIndexOfTurned = CursorUtil.getColumnIndex(_cursor, "turned");
            final int _cursorIndexOfUnits = CursorUtil.getColumnIndex(_cursor, "units");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndex(_cursor, "access");
            final int _cursorIndexOfPlan = CursorUtil.getColumnIndex(_cursor, "plan");
            final int _cursorIndexOfPosting = CursorUtil.getColumnIndex(_cursor, "posting");
            // As in findById, a tie in distance is not broken by any further ordering.
            if (_cursor.moveToFirst()) {
                final ScanEventFull _tmpResult;
                final long _tmpAccept;
                _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
                final String _tmpPens;
                if (_cursor.isNull(_cursorIndexOfPens)) {
                    _tmpPens = null;
                } else {
                    _tmpPens = _cursor.getString(_cursorIndexOfPens);
                }
                final long _tmpPitchIn;
                _tmpPitchIn = _cursor.getLong(_cursorIndexOfPitchIn);
                final String _tmpAcquired;
                if (_cursor.isNull(_cursorIndexOfAcquired)) {
                    _tmpAcquired = null;
                } else {
                    _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
                }
                final String _tmpBatterySaver;
                if (_cursor.isNull(_cursorIndexOfBatterySaver)) {
                    _tmpBatterySaver = null;
                } else {
                    _tmpBatterySaver = _cursor.getString(_cursorIndexOfBatterySaver);
                }
                final Long _tmpCloudBased;
                if (_cursor.isNull(_cursorIndexOfCloudBased)) {
                    _tmpCloudBased = null;
                } else {
                    _tmpCloudBased = _cursor.getLong(_cursorIndexOfCloudBased);
                }
                final Integer _tmpParceled;
                if (_cursor.isNull(_cursorIndexOfParceled)) {
                    _tmpParceled = null;
                } else {
                    _tmpParceled = _cursor.getInt(_cursorIndexOfParceled);
                }
                final Integer _tmpRetired;
                if (_cursor.isNull(_cursorIndexOfRetired)) {
                    _tmpRetired = null;
                } else {
                    _tmpRetired = _cursor.getInt(_cursorIndexOfRetired);
                }
                final String _tmpTurned;
                if (_cursor.isNull(_cursorIndexOfTurned)) {
                    _tmpTurned = null;
                } else {
                    _tmpTurned = _cursor.getString(_cursorIndexOfTurned);
                }
                final String _tmpUnits;
                if (_cursor.isNull(_cursorIndexOfUnits)) {
                    _tmpUnits = null;
                } else {
                    _tmpUnits = _cursor.getString(_cursorIndexOfUnits);
                }
                final long _tmpAccess;
                _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
                final boolean _tmpPlan;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPlan);
                _tmpPlan = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPosting);
                final Flags _tmpPosting = converter.fromIndex(_tmp_1);
                _tmpResult = new ScanEventFull(_tmpAccept,_tmpPens,_tmpPitchIn,_tmpAcquired,_tmpBatterySaver,_tmpCloudBased,_tmpParceled,_tmpRetired,_tmpTurned,_tmpUnits,_tmpAccess,_tmpPlan,_tmpPosting);
                _result = _tmpResult;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Updates the row for the given entity through updateAdapter and returns the count that handle
     * reports, which is 0 when no row was changed. The cast to ScanEventFull happens before the
     * transaction, so a wrong subtype fails without opening one.
     */
    @Override
    public int rankOf(final Entity entity) {
        final ScanEventFull _contact = (ScanEventFull) entity;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // _total starts at 0 and adds the adapter's count, so a single handle call returns
            // exactly that count.
            int _total = 0;
            _total += updateAdapter.handle(_contact);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts one entity through insertPrimary, the adapter filterValid also uses, and returns the
     * row id that insertAndReturnId gives back. No timestamp is read or set in this method.
     */
    @Override
    public long timestampOf(final Entity entity) {
        final ScanEventFull _contact = (ScanEventFull) entity;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long _result = insertPrimary.insertAndReturnId(_contact);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns up to limit rows whose acquired column equals the given string, highest access
     * first; a null acquired is bound as NULL and so returns an empty list. For example, acquired
     * "b" and limit 10, with three matching rows, returns all three, sorted by access.
     */
    @Override
    public List search(final String acquired, final int limit) {
        final String _sql = "SELECT * FROM contacts WHERE acquired = ? ORDER BY access DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (acquired == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, acquired);
        }
        _argIndex = 2;
        // limit is bound at index 2, after the filter. SQLite treats a negative limit as no limit,
        // so -1 returns every matching row.
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAccept = CursorUtil.getColumnIndex(_cursor, "accept");
            final int _cursorIndexOfPens = CursorUtil.getColumnIndex(_cursor, "pens");
            final int _cursorIndexOfPitchIn = CursorUtil.getColumnIndex(_cursor, "pitch_in");
            final int _cursorIndexOfAcquired = CursorUtil.getColumnIndex(_cursor, "acquired");
            final int _cursorIndexOfBatterySaver = CursorUtil.getColumnIndex(_cursor, "battery_saver");
            final int _cursorIndexOfCloudBased = CursorUtil.getColumnIndex(_cursor, "cloud_based");
            final int _cursorIndexOfParceled = CursorUtil.getColumnIndex(_cursor, "parceled");
            final int _cursorIndexOfRetired = CursorUtil.getColumnIndex(_cursor, "retired");
            final int _cursorIndexOfTurned = CursorUtil.getColumnIndex(_cursor, "turned");
            final int _cursorIndexOfUnits = CursorUtil.getColumnIndex(_cursor, "units");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndex(_cursor, "access");
            final int _cursorIndexOfPlan = CursorUtil.getColumnIndex(_cursor, "plan");
            final int _cursorIndexOfPosting = CursorUtil.getColumnIndex(_cursor, "posting");
            final List<ScanEventFull> _result = new ArrayList<ScanEventFull>(_cursor.getCount());
            // Each matching row becomes one ScanEventFull in cursor order, which is the ORDER BY
            // access DESC order, so the list keeps that ordering.
            while (_cursor.moveToNext()) {
                final ScanEventFull _item;
                final long _tmpAccept;
                _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
                final String _tmpPens;
                if (_cursor.isNull(_cursorIndexOfPens)) {
                    _tmpPens = null;
                } else {
                    _tmpPens = _cursor.getString(_cursorIndexOfPens);
                }
                final long _tmpPitchIn;
                _tmpPitchIn = _cursor.getLong(_cursorIndexOfPitchIn);
                final String _tmpAcquired;
                if (_cursor.isNull(_cursorIndexOfAcquired)) {
                    _tmpAcquired = null;
                } else {
                    _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
                }
                final String _tmpBatterySaver;
                if (_cursor.isNull(_cursorIndexOfBatterySaver)) {
                    _tmpBatterySaver = null;
                } else {
                    _tmpBatterySaver = _cursor.getString(_cursorIndexOfBatterySaver);
                }
                final Long _tmpCloudBased;
                if (_cursor.isNull(_cursorIndexOfCloudBased)) {
                    _tmpCloudBased = null;
                } else {
                    _tmpCloudBased = _cursor.getLong(_cursorIndexOfCloudBased);
                }
                final Integer _tmpParceled;
                if (_cursor.isNull(_cursorIndexOfParceled)) {
                    _tmpParceled = null;
                } else {
                    _tmpParceled = _cursor.getInt(_cursorIndexOfParceled);
                }
                final Integer _tmpRetired;
                if (_cursor.isNull(_cursorIndexOfRetired)) {
                    _tmpRetired = null;
                } else {
                    _tmpRetired = _cursor.getInt(_cursorIndexOfRetired);
                }
                final String _tmpTurned;
                if (_cursor.isNull(_cursorIndexOfTurned)) {
                    _tmpTurned = null;
                } else {
                    _tmpTurned = _cursor.getString(_cursorIndexOfTurned);
                }
                final String _tmpUnits;
                if (_cursor.isNull(_cursorIndexOfUnits)) {
                    _tmpUnits = null;
                } else {
                    _tmpUnits = _cursor.getString(_cursorIndexOfUnits);
                }
                final long _tmpAccess;
                _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
                final boolean _tmpPlan;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPlan);
                _tmpPlan = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPosting);
                final Flags _tmpPosting = converter.fromIndex(_tmp_1);
                _item = new ScanEventFull(_tmpAccept,_tmpPens,_tmpPitchIn,_tmpAcquired,_tmpBatterySaver,_tmpCloudBased,_tmpParceled,_tmpRetired,_tmpTurned,_tmpUnits,_tmpAccess,_tmpPlan,_tmpPosting);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The finally block runs on both a normal return and an exception, so this method does
            // not leave the pooled query or the cursor open.
            _cursor.close();
            _statement.release();
        }
    }
}
