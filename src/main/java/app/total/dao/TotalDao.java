/*
 * Reads and writes rows of the SQLite table total through Room, turning each row into a
 * TransactionRow built from eight columns. Queries bind their arguments into a pooled
 * RoomSQLiteQuery and run it with DBUtil.query. They look up each column index by name once, copy
 * values out of the cursor, and close the cursor and release the query in a finally block. Writes
 * go through insertion, update or shared-statement objects that the constructor builds once
 * against the same database, and each write commits only if setTransactionSuccessful is reached
 * before endTransaction. Several methods only open a transaction and delegate to listPage or
 * findById.
 */
package app.total.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.mapper.Entity;
import app.resume.SuspendBase;
import app.chucker.transform.TransactionRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Each override either runs its own SQL or delegates to another override in this class, so
 * changing listPage or findById also changes the wrappers that call them.
 */
public final class TotalDao extends SuspendBase {
    /**
     * Every query, statement and transaction in this class runs on this database, and the adapters
     * and statements below are bound to it at construction.
     */
    public final RoomDatabase database;
    
    /**
     * timestampOf and filterValid insert through this adapter; how it handles conflicts is defined
     * by the adapter class, not here.
     */
    public final EntityInsertionAdapter insertAdapter;
    
    /**
     * sortedCopy and idOf insert through this adapter rather than insertAdapter, so the two pairs
     * of methods can behave differently on the same rows.
     */
    public final EntityInsertionAdapter insertListAdapter;
    
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    
    /**
     * rankOf passes one row to this adapter and returns the changed-row count it reports.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    
    public final SharedSQLiteStatement deleteAllStatement;
    
    /**
     * clearById acquires this shared statement, binds parameter 1 and must release it afterwards
     * so later calls can reuse the compiled SQL.
     */
    public final SharedSQLiteStatement deleteStatement;
    
    public final SharedSQLiteStatement updateStatement;
    
    public final SharedSQLiteStatement resetStatement;
    
    /**
     * Builds every adapter and statement eagerly, each holding this DAO and __db, so an instance
     * must be created with the database it will query.
     */
    public TotalDao(RoomDatabase __db) {
        super();
        this.database = __db;
        this.insertAdapter = new TotalInsertOrIgnoreAdapter(this, __db);
        this.insertListAdapter = new TotalInsertOrReplaceAdapter(this, __db);
        this.deleteAdapter = new TotalDeleteAdapter(this, __db);
        this.updateAdapter = new TotalUpdateAdapter(this, __db);
        this.deleteAllStatement = new TotalDeleteInAccessQuery(this, __db);
        this.deleteStatement = new TotalDeleteBeforeAccessQuery(this, __db);
        this.updateStatement = new TotalDeleteByAcceptQuery(this, __db);
        this.resetStatement = new TotalDeleteByAcquiredQuery(this, __db);
        // created but not kept in a field
        new TotalDeleteAllQuery(this, __db);
    }
    
    @Override
    public List listWithLimit(final boolean asc, final int limit) {
        // only the limit is applied
        database.beginTransaction();
        // listPage runs inside this transaction; if it throws, setTransactionSuccessful is
        // skipped, endTransaction closes the transaction without committing, and the exception
        // propagates.
        List _result;
        try {
            _result = listPage(limit);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _result;
    }
    
    /**
     * Deletes every row whose accept value is in the list and returns how many rows were removed.
     * The SQL is built on each call because the number of ? placeholders must match the list size:
     * a list of three ids gives DELETE FROM total WHERE accept IN (?,?,?). Elements are cast to
     * Long in the loop, so any other element type fails with ClassCastException before anything is
     * deleted.
     */
    @Override
    public int countOf(final List accepts) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM total WHERE accept IN (");
        StringUtil.appendPlaceholders(_stringBuilder, accepts.size());
        final String _sql = _stringBuilder.append(")").toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        // SQLite parameters are 1-based, so binding starts at 1 and follows list order.
        int _argIndex = 1;
        for (Long _item : (List<Long>) accepts) {
            // A null element is bound as SQL NULL, which never compares equal inside IN, so it
            // matches no row and removes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Only the execution is inside the transaction; compiling and binding happen first, so a
        // binding failure never opens one, and the delete either commits fully or not at all.
        database.beginTransaction();
        int _result;
        try {
            _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _result;
    }
    
    /**
     * Returns the same rows that listWithLimit returns for the same limit, read through listPage
     * inside its own transaction.
     */
    @Override
    public List listFilteredLimit(final String key, final int first, final int limit) {
        // only the limit is applied
        database.beginTransaction();
        List _result;
        try {
            _result = listPage(limit);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _result;
    }
    
    @Override
    public int indexOf(final long value) {
        return 0;
    }
    
    /**
     * The cast to TransactionRow runs before any database call, so a row of another Entity type
     * fails without opening a transaction. Otherwise the row is inserted through insertAdapter and
     * the id that insertAndReturnId reports is returned.
     */
    @Override
    public long timestampOf(final Entity row) {
        final TransactionRow _row = (TransactionRow) row;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long _result;
        try {
            _result = insertAdapter.insertAndReturnId(_row);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _result;
    }
    
    /**
     * Deletes through the shared deleteStatement with value bound to its single parameter and
     * returns the number of rows removed; the SQL text belongs to the object stored in that field.
     */
    @Override
    public int clearById(final long value) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, value);
        database.beginTransaction();
        int _result;
        try {
            _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Release sits in the finally block after endTransaction, so the statement returns to
            // the shared pool even when execution throws; without it, later acquire calls could
            // not reuse this compiled statement.
            deleteStatement.release(_stmt);
        }
        return _result;
    }
    
    @Override
    public int countMatching(final List accepts, final boolean flag) {
        return 0;
    }
    
    /**
     * Inserts each row of the list through insertListAdapter in one transaction and returns the
     * ids in list order. If any insert throws, none commit. An empty list gives an empty id list.
     */
    @Override
    public List sortedCopy(final List rows) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        List _result;
        try {
            _result = insertListAdapter.insertAndReturnIdsList(rows);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _result;
    }
    
    /**
     * Returns up to limit rows of total in whatever order SQLite yields them, because the query
     * has no ORDER BY. A limit of 0 gives an empty list, and SQLite treats a negative limit as no
     * limit, so every row is returned.
     */
    @Override
    public List listPage(final int limit) {
        final String _sql = "SELECT * FROM total LIMIT ?";
        // acquire hands out a pooled query sized for one argument; the release in the finally
        // block returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        final ArrayList _result;
        try {
            // Indices are resolved by name once, before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks a column, so renaming a column must be
            // mirrored in every mapping block here.
            final int _cursorIndexOfAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "accept");
            final int _cursorIndexOfAccompany = CursorUtil.getColumnIndexOrThrow(_cursor, "accompany");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
            final int _cursorIndexOfAcquired = CursorUtil.getColumnIndexOrThrow(_cursor, "acquired");
            final int _cursorIndexOfPlaza = CursorUtil.getColumnIndexOrThrow(_cursor, "plaza");
            final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
            final int _cursorIndexOfPrompts = CursorUtil.getColumnIndexOrThrow(_cursor, "prompts");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            // getCount sizes the list up front, and the loop then adds one TransactionRow per
            // cursor row, in cursor order.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpAccept;
                // accept and access are read as primitive longs with no null check, unlike the
                // other columns, which keep SQL NULL as Java null.
                _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
                final String _tmpAccompany;
                if (_cursor.isNull(_cursorIndexOfAccompany)) {
                    _tmpAccompany = null;
                } else {
                    _tmpAccompany = _cursor.getString(_cursorIndexOfAccompany);
                }
                final long _tmpAccess;
                _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
                final String _tmpAcquired;
                if (_cursor.isNull(_cursorIndexOfAcquired)) {
                    _tmpAcquired = null;
                } else {
                    _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
                }
                final Long _tmpPlaza;
                if (_cursor.isNull(_cursorIndexOfPlaza)) {
                    _tmpPlaza = null;
                } else {
                    _tmpPlaza = _cursor.getLong(_cursorIndexOfPlaza);
                }
                final String _tmpNeighborhood;
                if (_cursor.isNull(_cursorIndexOfNeighborhood)) {
                    _tmpNeighborhood = null;
                } else {
                    _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
                }
                final Long _tmpPrompts;
                if (_cursor.isNull(_cursorIndexOfPrompts)) {
                    _tmpPrompts = null;
                } else {
                    _tmpPrompts = _cursor.getLong(_cursorIndexOfPrompts);
                }
                final Boolean _tmpRating;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfRating)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfRating);
                }
                // rating is stored as an integer and mapped to a three-state Boolean: NULL gives
                // null, 0 gives false, and any other value, such as 1 or 2, gives true.
                _tmpRating = _tmp == null ? null : _tmp != 0;
                _result.add(new TransactionRow(_tmpAccept,_tmpAccompany,_tmpAccess,_tmpAcquired,_tmpPlaza,_tmpNeighborhood,_tmpPrompts,_tmpRating));
            }
        } finally {
            // Closing the cursor and releasing the query run even if mapping throws, so neither is
            // left open.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
    
    /**
     * Fetches the row whose accept equals the argument, or null if there is none; the IN list has
     * one placeholder, so it acts as equality. With no ORDER BY, if several rows share that accept
     * value, the query does not fix which one moveToFirst reaches.
     */
    @Override
    public Entity findLatest(final long accept) {
        final String _sql = "SELECT * FROM total WHERE accept IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, accept);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        final TransactionRow _result;
        try {
            final int _cursorIndexOfAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "accept");
            final int _cursorIndexOfAccompany = CursorUtil.getColumnIndexOrThrow(_cursor, "accompany");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
            final int _cursorIndexOfAcquired = CursorUtil.getColumnIndexOrThrow(_cursor, "acquired");
            final int _cursorIndexOfPlaza = CursorUtil.getColumnIndexOrThrow(_cursor, "plaza");
            final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
            final int _cursorIndexOfPrompts = CursorUtil.getColumnIndexOrThrow(_cursor, "prompts");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            // Only the first row is mapped; an empty result takes the else branch and returns null
            // rather than throwing.
            if (_cursor.moveToFirst()) {
                final long _tmpAccept;
                _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
                final String _tmpAccompany;
                if (_cursor.isNull(_cursorIndexOfAccompany)) {
                    _tmpAccompany = null;
                } else {
                    _tmpAccompany = _cursor.getString(_cursorIndexOfAccompany);
                }
                final long _tmpAccess;
                _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
                final String _tmpAcquired;
                if (_cursor.isNull(_cursorIndexOfAcquired)) {
                    _tmpAcquired = null;
                } else {
                    _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
                }
                final Long _tmpPlaza;
                if (_cursor.isNull(_cursorIndexOfPlaza)) {
                    _tmpPlaza = null;
                } else {
                    _tmpPlaza = _cursor.getLong(_cursorIndexOfPlaza);
                }
                final String _tmpNeighborhood;
                if (_cursor.isNull(_cursorIndexOfNeighborhood)) {
                    _tmpNeighborhood = null;
                } else {
                    _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
                }
                final Long _tmpPrompts;
                if (_cursor.isNull(_cursorIndexOfPrompts)) {
                    _tmpPrompts = null;
                } else {
                    _tmpPrompts = _cursor.getLong(_cursorIndexOfPrompts);
                }
                final Boolean _tmpRating;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfRating)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfRating);
                }
                _tmpRating = _tmp == null ? null : _tmp != 0;
                _result = new TransactionRow(_tmpAccept,_tmpAccompany,_tmpAccess,_tmpAcquired,_tmpPlaza,_tmpNeighborhood,_tmpPrompts,_tmpRating);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
    
    /**
     * Inserts the list through insertAdapter, the same adapter timestampOf uses for single rows,
     * and returns the reported ids in list order, with all inserts in one transaction.
     */
    @Override
    public List filterValid(final List rows) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        List _result;
        try {
            _result = insertAdapter.insertAndReturnIdsList(rows);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _result;
    }
    
    /**
     * Returns the row whose access is closest to the argument by running findById inside a
     * transaction; reference plays no part in the lookup, and an empty table gives null.
     */
    @Override
    public Object findNearest(final long access, final String reference) {
        database.beginTransaction();
        TransactionRow _result;
        try {
            _result = findById(access);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _result;
    }
    
    /**
     * Casts before touching the database, then applies updateAdapter to the one row. The total
     * starts at 0, so a call that changes nothing returns 0.
     */
    @Override
    public int rankOf(final Entity row) {
        final TransactionRow _row = (TransactionRow) row;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        int _total = 0;
        try {
            _total += updateAdapter.handle(_row);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _total;
    }
    
    /**
     * Inserts one row through insertListAdapter and returns the id it reports, mirroring for
     * sortedCopy what timestampOf does for filterValid.
     */
    @Override
    public long idOf(final Entity row) {
        final TransactionRow _row = (TransactionRow) row;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long _result;
        try {
            _result = insertListAdapter.insertAndReturnId(_row);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _result;
    }
    
    /**
     * Returns up to limit rows whose acquired text equals the argument. A null argument is bound
     * as SQL NULL, and acquired = NULL is never true, so search(null, 10) returns an empty list
     * even when some rows have a NULL acquired value.
     */
    @Override
    public List search(final String acquired, final int limit) {
        final String _sql = "SELECT * FROM total WHERE acquired = ? LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (acquired == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, acquired);
        }
        // LIMIT is the second placeholder; a limit of 0 gives an empty list, and a negative value
        // lets SQLite return every match.
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        final ArrayList _result;
        try {
            final int _cursorIndexOfAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "accept");
            final int _cursorIndexOfAccompany = CursorUtil.getColumnIndexOrThrow(_cursor, "accompany");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
            final int _cursorIndexOfAcquired = CursorUtil.getColumnIndexOrThrow(_cursor, "acquired");
            final int _cursorIndexOfPlaza = CursorUtil.getColumnIndexOrThrow(_cursor, "plaza");
            final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
            final int _cursorIndexOfPrompts = CursorUtil.getColumnIndexOrThrow(_cursor, "prompts");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpAccept;
                _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
                final String _tmpAccompany;
                if (_cursor.isNull(_cursorIndexOfAccompany)) {
                    _tmpAccompany = null;
                } else {
                    _tmpAccompany = _cursor.getString(_cursorIndexOfAccompany);
                }
                final long _tmpAccess;
                _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
                final String _tmpAcquired;
                if (_cursor.isNull(_cursorIndexOfAcquired)) {
                    _tmpAcquired = null;
                } else {
                    _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
                }
                final Long _tmpPlaza;
                if (_cursor.isNull(_cursorIndexOfPlaza)) {
                    _tmpPlaza = null;
                } else {
                    _tmpPlaza = _cursor.getLong(_cursorIndexOfPlaza);
                }
                final String _tmpNeighborhood;
                if (_cursor.isNull(_cursorIndexOfNeighborhood)) {
                    _tmpNeighborhood = null;
                } else {
                    _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
                }
                final Long _tmpPrompts;
                if (_cursor.isNull(_cursorIndexOfPrompts)) {
                    _tmpPrompts = null;
                } else {
                    _tmpPrompts = _cursor.getLong(_cursorIndexOfPrompts);
                }
                final Boolean _tmpRating;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfRating)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfRating);
                }
                _tmpRating = _tmp == null ? null : _tmp != 0;
                _result.add(new TransactionRow(_tmpAccept,_tmpAccompany,_tmpAccess,_tmpAcquired,_tmpPlaza,_tmpNeighborhood,_tmpPrompts,_tmpRating));
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
    
    /**
     * Returns the single row whose access value is nearest the argument, by sorting on the
     * absolute difference and keeping the first. For stored access values 10, 25 and 40 and an
     * argument of 30, the distances are 20, 5 and 10, so the row with 25 is returned. For an
     * argument of 30 with rows at 20 and 40, both lie 10 away, and the query does not decide which
     * comes first.
     */
    @Override
    public TransactionRow findById(final long access) {
        final String _sql = "SELECT * FROM total ORDER BY ABS(access - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The argument goes into ABS(access - ?), so SQLite computes each distance and no rows are
        // compared in Java.
        _statement.bindLong(_argIndex, access);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        final TransactionRow _result;
        try {
            final int _cursorIndexOfAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "accept");
            final int _cursorIndexOfAccompany = CursorUtil.getColumnIndexOrThrow(_cursor, "accompany");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
            final int _cursorIndexOfAcquired = CursorUtil.getColumnIndexOrThrow(_cursor, "acquired");
            final int _cursorIndexOfPlaza = CursorUtil.getColumnIndexOrThrow(_cursor, "plaza");
            final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
            final int _cursorIndexOfPrompts = CursorUtil.getColumnIndexOrThrow(_cursor, "prompts");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            // Any row in the table gives this single-row result, so the else branch and its null
            // are reached only when total is empty.
            if (_cursor.moveToFirst()) {
                final long _tmpAccept;
                _tmpAccept = _cursor.getLong(_cursorIndexOfAccept);
                final String _tmpAccompany;
                if (_cursor.isNull(_cursorIndexOfAccompany)) {
                    _tmpAccompany = null;
                } else {
                    _tmpAccompany = _cursor.getString(_cursorIndexOfAccompany);
                }
                final long _tmpAccess;
                _tmpAccess = _cursor.getLong(_cursorIndexOfAccess);
                final String _tmpAcquired;
                if (_cursor.isNull(_cursorIndexOfAcquired)) {
                    _tmpAcquired = null;
                } else {
                    _tmpAcquired = _cursor.getString(_cursorIndexOfAcquired);
                }
                final Long _tmpPlaza;
                if (_cursor.isNull(_cursorIndexOfPlaza)) {
                    _tmpPlaza = null;
                } else {
                    _tmpPlaza = _cursor.getLong(_cursorIndexOfPlaza);
                }
                final String _tmpNeighborhood;
                if (_cursor.isNull(_cursorIndexOfNeighborhood)) {
                    _tmpNeighborhood = null;
                } else {
                    _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
                }
                final Long _tmpPrompts;
                if (_cursor.isNull(_cursorIndexOfPrompts)) {
                    _tmpPrompts = null;
                } else {
                    _tmpPrompts = _cursor.getLong(_cursorIndexOfPrompts);
                }
                final Boolean _tmpRating;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfRating)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfRating);
                }
                _tmpRating = _tmp == null ? null : _tmp != 0;
                _result = new TransactionRow(_tmpAccept,_tmpAccompany,_tmpAccess,_tmpAcquired,_tmpPlaza,_tmpNeighborhood,_tmpPrompts,_tmpRating);
            } else {
                _result = null;
            }
        } finally {
            // The cursor is closed and the query returned to the pool whether mapping succeeds or
            // throws.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
}
