/*
 * Blocking Room data access for the pocketbook table, whose rows are read back as ProgressSnapshot
 * objects. Each read acquires a pooled RoomSQLiteQuery and binds its arguments. It then maps the
 * cursor's eight columns per row, turning plan from an int into a boolean and posting through
 * statusConverter into Flags, and closes the cursor and releases the query in a finally block.
 * Each write runs inside a database transaction that commits only when setTransactionSuccessful is
 * reached, so any exception rolls it back. Single-key deletes reuse shared statements built in the
 * constructor, while the IN-list delete and update compile a statement sized to the list, and
 * every operation first asserts it is not inside a suspending transaction.
 */
package app.limits;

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

import app.codes.Flags;
import app.mapper.Entity;
import app.resume.SuspendBase;
import app.store.StatusConverter;

import java.util.ArrayList;
import java.util.List;

public final class ThrottleDaoImpl extends SuspendBase {
    /**
     * Turns the posting column's stored int into a Flags value; every read method calls it once
     * per mapped row.
     */
    public final StatusConverter statusConverter = new StatusConverter();
    /**
     * All statements, cursors and transactions of this class go through this one database.
     */
    public final RoomDatabase database;
    /**
     * Used by timestampOf for one entity and by filterValid for a list, each time inside its own
     * transaction.
     */
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Used by idOf for one entity and by sortedCopy for a list, each time inside its own
     * transaction.
     */
    public final EntityInsertionAdapter replaceAdapter;
    /**
     * Used by rankOf, whose result is the number of rows this adapter changed.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    public final SharedSQLiteStatement deleteByPlanQuery;
    /**
     * Shared "access < ?" delete that indexOf acquires, binds with the cutoff and releases on both
     * success and failure.
     */
    public final SharedSQLiteStatement deleteAccessedBeforeQuery;
    public final SharedSQLiteStatement deleteAcceptQuery;
    public final SharedSQLiteStatement deleteAcquiredQuery;
    /**
     * Shared statement that clearById acquires, binds with one long id at position 1, and releases
     * in its finally block.
     */
    public final SharedSQLiteStatement deleteByIdQuery;

    /**
     * Builds each adapter and shared statement once, all against roomDatabase, so later calls
     * reuse them instead of compiling SQL every time.
     */
    public ThrottleDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new PocketbookInsertIgnoreAdapter(this, roomDatabase);
        this.replaceAdapter = new PocketbookReplaceAdapter(this, roomDatabase);
        this.deleteAdapter = new PocketbookDeleteAdapter(this, roomDatabase);
        this.updateAdapter = new PocketbookUpdateAdapter(this, roomDatabase);
        this.deleteByPlanQuery = new PocketbookDeleteByAccessQuery(this, roomDatabase);
        this.deleteAccessedBeforeQuery = new PocketbookDeleteAccessBeforeQuery(this, roomDatabase);
        this.deleteAcceptQuery = new ThrottleDeleteAcceptQuery(this, roomDatabase);
        this.deleteAcquiredQuery = new ThrottleDeleteAcquiredQuery(this, roomDatabase);
        // created but never kept
        new PocketbookDeleteAllQuery(this, roomDatabase);
        this.deleteByIdQuery = new PocketbookPurgeQuery(this, roomDatabase);
    }

    @Override
    public List listWithLimit(boolean plan, int limit) {
        // Both the plan flag and the row limit are bound, so one two-argument query serves every
        // call; for example, plan=true and limit=10 returns up to 10 rows with plan 1, most recent
        // access first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pocketbook WHERE plan = ? ORDER BY access DESC LIMIT ?", 2);
        // plan is stored as an integer, so true binds 1 and false binds 0.
        _statement.bindLong(1, (long) (plan ? 1 : 0));
        // In SQLite a negative LIMIT means no limit, so -1 returns every matching row, while 0
        // returns an empty list.
        _statement.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        // Runs the query on the calling thread and gives back a cursor that the finally block
        // always closes.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // here instead of yielding misread fields.
            int _cursorIndexOfAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "accept");
            int _cursorIndexOfUserLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_login");
            int _cursorIndexOfPens = CursorUtil.getColumnIndexOrThrow(_cursor, "pens");
            int _cursorIndexOfPitchIn = CursorUtil.getColumnIndexOrThrow(_cursor, "pitch_in");
            int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
            int _cursorIndexOfAcquired = CursorUtil.getColumnIndexOrThrow(_cursor, "acquired");
            int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
            int _cursorIndexOfPosting = CursorUtil.getColumnIndexOrThrow(_cursor, "posting");
            // getCount sizes the list up front, so it never grows while rows are added.
            ArrayList arrayList = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long accept = _cursor.getLong(_cursorIndexOfAccept);
                int userLogin = _cursor.getInt(_cursorIndexOfUserLogin);
                // pens and acquired may be SQL NULL; the isNull check keeps that as Java null
                // instead of reading a string.
                String pens = _cursor.isNull(_cursorIndexOfPens) ? null : _cursor.getString(_cursorIndexOfPens);

                long pitchIn = _cursor.getLong(_cursorIndexOfPitchIn);
                long access = _cursor.getLong(_cursorIndexOfAccess);
                String acquired = _cursor.isNull(_cursorIndexOfAcquired) ? null : _cursor.getString(_cursorIndexOfAcquired);

                // Any nonzero stored plan reads as true, so 1 and 2 both become true and only 0
                // becomes false.
                boolean plan_b = _cursor.getInt(_cursorIndexOfPlan) != 0;
                int postingInt = _cursor.getInt(_cursorIndexOfPosting);
                Flags _tmpPosting = this.statusConverter.fromIndex(postingInt);

                arrayList.add(new ProgressSnapshot(accept, userLogin, pens, pitchIn, access, acquired, plan_b, _tmpPosting));
            }
            return arrayList;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countOf(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("DELETE FROM pocketbook WHERE accept IN (");
        // An empty list yields "IN ()", which SQLite treats as an empty set, so nothing is deleted
        // and 0 is returned.
        StringUtil.appendPlaceholders(stringBuilder, list.size());
        stringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(stringBuilder.toString());
        int index = 1;
        // Each element must be a Long or null; null binds NULL, which matches no row, and any
        // other type throws ClassCastException before the transaction begins.
        for (Object id : list) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, (Long) id);
            }
            index++;
        }
        // The transaction opens only after binding; endTransaction in finally rolls the delete
        // back unless setTransactionSuccessful has run.
        this.database.beginTransaction();
        try {
            int result = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List listFilteredLimit(String language, int offset, int limit) {
        return this.listPage(limit);
    }

    @Override
    public int clearById(long id) {
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; release in the finally block returns it
        // so the next call can reuse it.
        SupportSQLiteStatement _stmt = this.deleteByIdQuery.acquire();
        _stmt.bindLong(1, id);
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.deleteByIdQuery.release(_stmt);
        }
    }

    @Override
    public long idOf(Entity entity) {
        // A non-ProgressSnapshot argument throws ClassCastException here, before any transaction
        // starts.
        ProgressSnapshot pocketbookRecord = (ProgressSnapshot) entity;
        this.database.assertNotSuspendingTransaction();
        long transaction;
        this.database.beginTransaction();
        try {
            transaction = this.replaceAdapter.insertAndReturnId(pocketbookRecord);
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        } catch (Throwable t) {
            this.database.endTransaction();
            throw t;
        }
        return transaction;
    }


    /**
     * Deletes rows whose access is strictly below cutoff and returns the count.
     */
    @Override
    public int indexOf(long cutoff) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteAccessedBeforeQuery.acquire();
        // The comparison is strict; with a cutoff of 1000, a row with access 999 is deleted and
        // one with access 1000 is kept.
        acquire.bindLong(1, cutoff);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
            // The statement goes back to the shared slot on both the success and the failure path,
            // after the transaction has ended.
            this.deleteAccessedBeforeQuery.release(acquire);
            return executeUpdateDelete;
        } catch (Throwable t) {
            this.database.endTransaction();
            this.deleteAccessedBeforeQuery.release(acquire);
            throw t;
        }
    }

    /**
     * Sets the plan column to plan on every row whose accept is in the list, and returns the
     * number of rows changed.
     */
    @Override
    public int countMatching(List list, boolean plan) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE pocketbook SET plan = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE accept in (");
        // An empty list yields "IN ()", so no row changes and 0 is returned; the plan placeholder
        // is still bound.
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        // plan takes placeholder 1, so list ids start at 2; for example, [5, 9] with plan true
        // binds 1→1, 2→5, 3→9.
        compileStatement.bindLong(1, (long) (plan ? 1 : 0));
        int i = 2;
        for (Object next : list) {
            if (next == null) {
                compileStatement.bindNull(i);
            } else {
                // Elements must be Long or null; null binds NULL, which matches no row, and other
                // types throw ClassCastException.
                compileStatement.bindLong(i, ((Long) next).longValue());
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int updateResult = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updateResult;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the row whose pitch_in is nearest to targetPitchIn, or null when the table is empty.
     * Rows at equal distance come back in no fixed order.
     */
    @Override
    public Entity findById(long targetPitchIn) {
        // Distance is the absolute difference; with a target of 100 and rows at pitch_in 90 and
        // 115, the distances are 10 and 15, so the row at 90 is returned.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM pocketbook ORDER BY ABS(pitch_in - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, targetPitchIn);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "accept");
            int userLoginIndex = CursorUtil.getColumnIndexOrThrow(query, "user_login");
            int pensIndex = CursorUtil.getColumnIndexOrThrow(query, "pens");
            int pitchInIndex = CursorUtil.getColumnIndexOrThrow(query, "pitch_in");
            int accessIndex = CursorUtil.getColumnIndexOrThrow(query, "access");
            int acquiredIndex = CursorUtil.getColumnIndexOrThrow(query, "acquired");
            int planIndex = CursorUtil.getColumnIndexOrThrow(query, "plan");
            int postingIndex = CursorUtil.getColumnIndexOrThrow(query, "posting");
            Object obj = null;
            // moveToFirst fails only when no row came back, which with LIMIT 1 and no WHERE clause
            // means the table is empty, so obj stays null.
            if (query.moveToFirst()) {
                long accept = query.getLong(columnIndex);
                int userLogin = query.getInt(userLoginIndex);
                String pens;
                if (query.isNull(pensIndex)) {
                    pens = null;
                } else {
                    pens = query.getString(pensIndex);
                }
                long pitchIn = query.getLong(pitchInIndex);
                long access = query.getLong(accessIndex);
                String acquired;
                if (query.isNull(acquiredIndex)) {
                    acquired = null;
                } else {
                    acquired = query.getString(acquiredIndex);
                }
                boolean plan;
                if (query.getInt(planIndex) != 0) {
                    plan = true;
                } else {
                    plan = false;
                }
                int postingInt = query.getInt(postingIndex);
                Flags _tmpPosting = this.statusConverter.fromIndex(postingInt);

                obj = new ProgressSnapshot(accept, userLogin, pens, pitchIn, access, acquired, plan, _tmpPosting);
            }
            return (Entity) obj;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List filterValid(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List result = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List listPage(int record) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pocketbook ORDER BY access DESC LIMIT ?", 1);
        _statement.bindLong(1, record);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "accept");
            int _cursorIndexOfUserLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_login");
            int _cursorIndexOfPens = CursorUtil.getColumnIndexOrThrow(_cursor, "pens");
            int _cursorIndexOfPitchIn = CursorUtil.getColumnIndexOrThrow(_cursor, "pitch_in");
            int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
            int _cursorIndexOfAcquired = CursorUtil.getColumnIndexOrThrow(_cursor, "acquired");
            int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
            int _cursorIndexOfPosting = CursorUtil.getColumnIndexOrThrow(_cursor, "posting");
            ArrayList list = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long accept = _cursor.getLong(_cursorIndexOfAccept);
                int userLogin = _cursor.getInt(_cursorIndexOfUserLogin);
                String pens = _cursor.isNull(_cursorIndexOfPens) ? null : _cursor.getString(_cursorIndexOfPens);

                long pitchIn = _cursor.getLong(_cursorIndexOfPitchIn);
                long access = _cursor.getLong(_cursorIndexOfAccess);
                String acquired = _cursor.isNull(_cursorIndexOfAcquired) ? null : _cursor.getString(_cursorIndexOfAcquired);

                boolean plan = _cursor.getInt(_cursorIndexOfPlan) != 0;
                int postingInt = _cursor.getInt(_cursorIndexOfPosting);
                Flags _tmpPosting = this.statusConverter.fromIndex(postingInt);

                list.add(new ProgressSnapshot(accept, userLogin, pens, pitchIn, access, acquired, plan, _tmpPosting));
            }
            return list;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Entity findLatest(long id) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM pocketbook WHERE accept IN (?)", 1);
        acquire.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Entity entity = null;
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "accept");
            int userLoginIndex = CursorUtil.getColumnIndexOrThrow(query, "user_login");
            int pensIndex = CursorUtil.getColumnIndexOrThrow(query, "pens");
            int pitchInIndex = CursorUtil.getColumnIndexOrThrow(query, "pitch_in");
            int accessIndex = CursorUtil.getColumnIndexOrThrow(query, "access");
            int acquiredIndex = CursorUtil.getColumnIndexOrThrow(query, "acquired");
            int planIndex = CursorUtil.getColumnIndexOrThrow(query, "plan");
            int postingIndex = CursorUtil.getColumnIndexOrThrow(query, "posting");
            if (query.moveToFirst()) {
                long accept = query.getLong(columnIndex);
                int userLogin = query.getInt(userLoginIndex);
                String pens;
                if (query.isNull(pensIndex)) {
                    pens = null;
                } else {
                    pens = query.getString(pensIndex);
                }
                long pitchIn = query.getLong(pitchInIndex);
                long access = query.getLong(accessIndex);
                String acquired;
                if (query.isNull(acquiredIndex)) {
                    acquired = null;
                } else {
                    acquired = query.getString(acquiredIndex);
                }
                boolean plan;
                if (query.getInt(planIndex) != 0) {
                    plan = true;
                } else {
                    plan = false;
                }
                int postingInt = query.getInt(postingIndex);
                Flags _tmpPosting = this.statusConverter.fromIndex(postingInt);

                entity = new ProgressSnapshot(accept, userLogin, pens, pitchIn, access, acquired, plan, _tmpPosting);
            }
            return entity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List sortedCopy(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List result = this.replaceAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the row with pitch_in nearest to targetPitchIn among rows whose pens matches, or
     * null when none match.
     */
    @Override
    public Object findNearest(long targetPitchIn, String pensFilter) {
        // The pens filter is applied before ordering; for a filter "x" and a target of 50, rows
        // (x,40), (y,49) and (x,70) leave 40 and 70, at distances 10 and 20, so 40 wins.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM pocketbook WHERE pens = ? ORDER BY ABS(pitch_in - ?) ASC LIMIT 1", 2);
        // Binding NULL makes pens = ? false for every row, so a null pensFilter always yields null.
        if (pensFilter == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, pensFilter);
        }
        acquire.bindLong(2, targetPitchIn);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "accept");
            int userLoginIndex = CursorUtil.getColumnIndexOrThrow(query, "user_login");
            int pensIndex = CursorUtil.getColumnIndexOrThrow(query, "pens");
            int pitchInIndex = CursorUtil.getColumnIndexOrThrow(query, "pitch_in");
            int accessIndex = CursorUtil.getColumnIndexOrThrow(query, "access");
            int acquiredIndex = CursorUtil.getColumnIndexOrThrow(query, "acquired");
            int planIndex = CursorUtil.getColumnIndexOrThrow(query, "plan");
            int postingIndex = CursorUtil.getColumnIndexOrThrow(query, "posting");
            Object obj = null;
            if (query.moveToFirst()) {
                long accept = query.getLong(columnIndex);
                int userLogin = query.getInt(userLoginIndex);
                String string = query.isNull(pensIndex) ? null : query.getString(pensIndex);
                long pitchIn = query.getLong(pitchInIndex);
                long access = query.getLong(accessIndex);
                String string2;
                if (query.isNull(acquiredIndex)) {
                    string2 = null;
                } else {
                    string2 = query.getString(acquiredIndex);
                }
                boolean plan;
                if (query.getInt(planIndex) != 0) {
                    plan = true;
                } else {
                    plan = false;
                }
                int postingInt = query.getInt(postingIndex);
                Flags _tmpPosting = this.statusConverter.fromIndex(postingInt);

                obj = new ProgressSnapshot(accept, userLogin, string, pitchIn, access, string2, plan, _tmpPosting);
            }
            return obj;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public int rankOf(Entity entity) {
        ProgressSnapshot pocketbookRecord = (ProgressSnapshot) entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int updatedCount = this.updateAdapter.handle(pocketbookRecord) + 0;
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
            return updatedCount;
        } catch (Throwable t) {
            this.database.endTransaction();
            throw t;
        }
    }

    @Override
    public long timestampOf(Entity entity) {
        ProgressSnapshot pocketbookRecord = (ProgressSnapshot) entity;
        this.database.assertNotSuspendingTransaction();
        long transaction;
        this.database.beginTransaction();
        try {
            transaction = this.insertAdapter.insertAndReturnId(pocketbookRecord);
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        } catch (Throwable t) {
            this.database.endTransaction();
            throw t;
        }
        return transaction;
    }


    /**
     * Returns rows whose acquired equals acquiredFilter, newest access first, at most limit rows.
     * A null acquiredFilter matches nothing.
     */
    @Override
    public List search(String acquiredFilter, int limit) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM pocketbook WHERE acquired = ? ORDER BY access DESC LIMIT ?", 2);
        if (acquiredFilter == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, acquiredFilter);
        }
        // A negative limit returns every matching row, and 0 returns an empty list.
        acquire.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "accept");
            int userLoginIndex = CursorUtil.getColumnIndexOrThrow(query, "user_login");
            int pensIndex = CursorUtil.getColumnIndexOrThrow(query, "pens");
            int pitchInIndex = CursorUtil.getColumnIndexOrThrow(query, "pitch_in");
            int accessIndex = CursorUtil.getColumnIndexOrThrow(query, "access");
            int acquiredIndex = CursorUtil.getColumnIndexOrThrow(query, "acquired");
            int planIndex = CursorUtil.getColumnIndexOrThrow(query, "plan");
            int postingIndex = CursorUtil.getColumnIndexOrThrow(query, "posting");
            // Rows map exactly as in listPage; an empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long accept = query.getLong(columnIndex);
                int userLogin = query.getInt(userLoginIndex);
                String string = query.isNull(pensIndex) ? null : query.getString(pensIndex);
                long pitchIn = query.getLong(pitchInIndex);
                long access = query.getLong(accessIndex);
                String string2;
                if (query.isNull(acquiredIndex)) {
                    string2 = null;
                } else {
                    string2 = query.getString(acquiredIndex);
                }
                boolean plan;
                if (query.getInt(planIndex) != 0) {
                    plan = true;
                } else {
                    plan = false;
                }
                int postingInt = query.getInt(postingIndex);
                Flags _tmpPosting = this.statusConverter.fromIndex(postingInt);

                arrayList.add(new ProgressSnapshot(accept, userLogin, string, pitchIn, access, string2, plan, _tmpPosting));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
