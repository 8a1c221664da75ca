/*
 * Reads and writes rows of the settings table through Room, mapping each row to a
 * TransactionDetails built from thirteen columns. Each write wraps its statement or adapter call
 * in a database transaction that commits only if the call returns normally. Each read maps cursor
 * rows field by field, then closes the cursor and releases the pooled query in a finally block.
 * Lists of ids become IN clauses with one placeholder per element and are compiled on every call,
 * while fixed statements come from shared prepared statements that are acquired and released per
 * use. listFilteredLimit and findNearest reuse listPage and findById inside a transaction of their
 * own.
 */
package app.probe;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chucker.transform.TransactionDetails;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import app.mapper.Entity;
import app.resume.SuspendBase;

import java.util.ArrayList;
import java.util.List;

public final class SettingsDaoImpl extends SuspendBase {
    /**
     * The database that every query, compiled statement and transaction in this class runs
     * against; the constructor also hands it to each adapter and statement.
     */
    public final RoomDatabase __db;
    /**
     * Inserts TransactionDetails rows for filterValid and timestampOf; its insert SQL comes from
     * SettingsInsertAdapter.
     */
    public final EntityInsertionAdapter __insertionAdapterOfTransactionDetails;
    /**
     * Second insertion adapter, used by sortedCopy and idOf; how its insert differs from the first
     * is set in SettingsInsertAdapterAlt.
     */
    public final EntityInsertionAdapter __insertionAdapterOfTransactionDetails_1;
    /**
     * Used by rankOf; its handle call returns how many rows the update changed.
     */
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfTransactionDetails;
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfTransactionDetails;
    public final SharedSQLiteStatement __preparedStmtOfClearTable;
    /**
     * Shared statements are acquired before binding and released after use so their compiled
     * instance can be reused; indexOf uses this one and clearById uses __preparedStmtOfRemoveAll.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;
    public final SharedSQLiteStatement __preparedStmtOfUpdatePlanMatchingIds;
    public final SharedSQLiteStatement __preparedStmtOfRemoveById;
    public final SharedSQLiteStatement __preparedStmtOfRemoveAll;

    /**
     * Deletes every settings row whose accept value appears in transactionDetailsList and returns
     * how many rows were deleted; elements must be Long or null, since any other type throws
     * ClassCastException at the cast.
     */
    @Override

    public int countOf(List transactionDetailsList) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("DELETE FROM settings WHERE accept IN (");
        // One placeholder per element, so the SQL text depends on list size and is compiled on
        // each call instead of coming from a shared statement; for [5, 7] the text ends in IN
        // (?,?).
        StringUtil.appendPlaceholders(stringBuilder, transactionDetailsList.size());
        stringBuilder.append(")");
        String sql = stringBuilder.toString();
        SupportSQLiteStatement statement = this.__db.compileStatement(sql);

        // SQLite bind indexes start at 1; with [5, 7], 5 goes to index 1 and 7 to index 2.
        int index = 1;
        for (Object item : transactionDetailsList) {
            Long id = (Long) item;
            // A null element is bound as SQL NULL, which no accept value matches under IN, so that
            // element deletes nothing.
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id);
            }
            index++;
        }

        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction in
        // finally rolls the delete back; every write method below follows this same order.
        this.__db.beginTransaction();
        try {
            int rows = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return rows;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns up to limit rows whose acquired column equals the argument, each mapped to a
     * TransactionDetails.
     */
    @Override
    public List search(String acquired, int limit) {
        // The query object is taken from Room's pool, so it must be released after use, which the
        // finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE acquired = ? LIMIT ?", 2);
        if (acquired == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, acquired);
        }
        // SQLite treats a negative LIMIT as no limit, so a limit below zero returns every matching
        // row.
        query.bindLong(2, (long) limit);
        // Room throws here if the calling thread is inside a suspending transaction; blocking
        // reads and writes in this class check this before running SQL.
        this.__db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column positions are looked up by name once per query, so the loop does not depend
            // on the column order of SELECT *; getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing.
            int columnAccept = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
            int columnAccess = CursorUtil.getColumnIndexOrThrow(cursor, "access");
            int columnApproval = CursorUtil.getColumnIndexOrThrow(cursor, "approval");
            int columnAssign = CursorUtil.getColumnIndexOrThrow(cursor, "assign");
            int columnIdea = CursorUtil.getColumnIndexOrThrow(cursor, "idea");
            int columnInitialized = CursorUtil.getColumnIndexOrThrow(cursor, "initialized");
            int columnScreen = CursorUtil.getColumnIndexOrThrow(cursor, "screen");
            int columnState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int columnParticipate = CursorUtil.getColumnIndexOrThrow(cursor, "participate");
            int columnStreet = CursorUtil.getColumnIndexOrThrow(cursor, "street");
            int columnPlans = CursorUtil.getColumnIndexOrThrow(cursor, "plans");
            int columnPlan = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
            int columnAcquired = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
            // Presized to the cursor's row count, which is at most limit.
            List items = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                long accept = cursor.getLong(columnAccept);
                long access = cursor.getLong(columnAccess);
                // Nullable columns are checked with isNull first so SQL NULL maps to Java null;
                // idea and screen are boxed for the same reason, while accept, access, state and
                // participate are read as primitives without the check.
                String approval = cursor.isNull(columnApproval) ? null : cursor.getString(columnApproval);
                String assign = cursor.isNull(columnAssign) ? null : cursor.getString(columnAssign);
                Integer idea = cursor.isNull(columnIdea) ? null : cursor.getInt(columnIdea);
                String initialized = cursor.isNull(columnInitialized) ? null : cursor.getString(columnInitialized);
                Long screen = cursor.isNull(columnScreen) ? null : cursor.getLong(columnScreen);
                long state = cursor.getLong(columnState);
                long participate = cursor.getLong(columnParticipate);
                String street = cursor.isNull(columnStreet) ? null : cursor.getString(columnStreet);
                // plans and plan are stored as integers, and any non-zero value reads as true, so
                // 2 gives true and 0 gives false.
                boolean plans = cursor.getInt(columnPlans) != 0;
                boolean plan = cursor.getInt(columnPlan) != 0;
                String acquiredValue = cursor.isNull(columnAcquired) ? null : cursor.getString(columnAcquired);

                items.add(new TransactionDetails(accept, access, approval, assign, idea, initialized, screen, state, participate, street, plans, plan, acquiredValue));
            }
            return items;
        } finally {
            // Closing the cursor and then releasing the query in finally frees both even when
            // mapping throws; the released query must not be used again.
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts every element of list through the second insertion adapter inside one transaction
     * and returns the row ids the adapter reports, one per element in list order; a failure on any
     * element rolls back all of them.
     */
    @Override
    public List sortedCopy(List list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List ids = this.__insertionAdapterOfTransactionDetails_1.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs the shared statement with cutoff bound to its only parameter and returns the affected
     * row count; its SQL text is set in SettingsDeleteByIdStatement.
     */
    @Override
    public int indexOf(long cutoff) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteById.acquire();
        stmt.bindLong(1, cutoff);
        this.__db.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction in finally, so the shared statement is handed back
            // even when execution throws; without the release, later acquire calls would have to
            // build fresh statements.
            this.__preparedStmtOfDeleteById.release(stmt);
        }
    }

    /**
     * Same acquire, bind, execute and release cycle as indexOf, but on the statement held in
     * __preparedStmtOfRemoveAll, with id as its only parameter.
     */
    @Override
    public int clearById(long id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfRemoveAll.acquire();
        stmt.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            int rows = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return rows;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfRemoveAll.release(stmt);
        }
    }

    /**
     * Returns the single row whose participate value is closest to id, or null when the table is
     * empty.
     */
    @Override
    public TransactionDetails findById(long id) {
        // For participate values 10 and 40 and id 30, the distances are 20 and 10, so the row with
        // 40 is returned; rows at equal distance have no defined order, so either may come back.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM settings ORDER BY ABS(participate - ?) ASC LIMIT 1", 1);
        query.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();

        TransactionDetails result = null;
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int columnAccept = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
            int columnAccess = CursorUtil.getColumnIndexOrThrow(cursor, "access");
            int columnApproval = CursorUtil.getColumnIndexOrThrow(cursor, "approval");
            int columnAssign = CursorUtil.getColumnIndexOrThrow(cursor, "assign");
            int columnIdea = CursorUtil.getColumnIndexOrThrow(cursor, "idea");
            int columnInitialized = CursorUtil.getColumnIndexOrThrow(cursor, "initialized");
            int columnScreen = CursorUtil.getColumnIndexOrThrow(cursor, "screen");
            int columnState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int columnParticipate = CursorUtil.getColumnIndexOrThrow(cursor, "participate");
            int columnStreet = CursorUtil.getColumnIndexOrThrow(cursor, "street");
            int columnPlans = CursorUtil.getColumnIndexOrThrow(cursor, "plans");
            int columnPlan = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
            int columnAcquired = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");

            // moveToFirst is false on an empty result, which leaves result null.
            if (cursor.moveToFirst()) {
                long accept = cursor.getLong(columnAccept);
                long access = cursor.getLong(columnAccess);
                String approval = cursor.isNull(columnApproval) ? null : cursor.getString(columnApproval);
                String assign = cursor.isNull(columnAssign) ? null : cursor.getString(columnAssign);
                Integer idea = cursor.isNull(columnIdea) ? null : cursor.getInt(columnIdea);
                String initialized = cursor.isNull(columnInitialized) ? null : cursor.getString(columnInitialized);
                Long screen = cursor.isNull(columnScreen) ? null : cursor.getLong(columnScreen);
                long state = cursor.getLong(columnState);
                long participate = cursor.getLong(columnParticipate);
                String street = cursor.isNull(columnStreet) ? null : cursor.getString(columnStreet);
                boolean plans = cursor.getInt(columnPlans) != 0;
                boolean plan = cursor.getInt(columnPlan) != 0;
                String acquired = cursor.isNull(columnAcquired) ? null : cursor.getString(columnAcquired);

                result = new TransactionDetails(accept, access, approval, assign, idea, initialized, screen, state, participate, street, plans, plan, acquired);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the row with the given accept value, or null; returning a TransactionDetails as an
     * Entity means TransactionDetails is an Entity subtype.
     */
    @Override
    public Entity findLatest(long acceptId) {
        // IN with a single placeholder matches like accept = ?; only the first returned row is
        // mapped, so if several rows share acceptId, the query does not fix which one comes back.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE accept IN (?)", 1);
        query.bindLong(1, acceptId);
        this.__db.assertNotSuspendingTransaction();

        TransactionDetails result = null;
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int columnAccept = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
            int columnAccess = CursorUtil.getColumnIndexOrThrow(cursor, "access");
            int columnApproval = CursorUtil.getColumnIndexOrThrow(cursor, "approval");
            int columnAssign = CursorUtil.getColumnIndexOrThrow(cursor, "assign");
            int columnIdea = CursorUtil.getColumnIndexOrThrow(cursor, "idea");
            int columnInitialized = CursorUtil.getColumnIndexOrThrow(cursor, "initialized");
            int columnScreen = CursorUtil.getColumnIndexOrThrow(cursor, "screen");
            int columnState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int columnParticipate = CursorUtil.getColumnIndexOrThrow(cursor, "participate");
            int columnStreet = CursorUtil.getColumnIndexOrThrow(cursor, "street");
            int columnPlans = CursorUtil.getColumnIndexOrThrow(cursor, "plans");
            int columnPlan = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
            int columnAcquired = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");

            if (cursor.moveToFirst()) {
                long accept = cursor.getLong(columnAccept);
                long access = cursor.getLong(columnAccess);
                String approval = cursor.isNull(columnApproval) ? null : cursor.getString(columnApproval);
                String assign = cursor.isNull(columnAssign) ? null : cursor.getString(columnAssign);
                Integer idea = cursor.isNull(columnIdea) ? null : cursor.getInt(columnIdea);
                String initialized = cursor.isNull(columnInitialized) ? null : cursor.getString(columnInitialized);
                Long screen = cursor.isNull(columnScreen) ? null : cursor.getLong(columnScreen);
                long state = cursor.getLong(columnState);
                long participate = cursor.getLong(columnParticipate);
                String street = cursor.isNull(columnStreet) ? null : cursor.getString(columnStreet);
                boolean plans = cursor.getInt(columnPlans) != 0;
                boolean plan = cursor.getInt(columnPlan) != 0;
                String acquired = cursor.isNull(columnAcquired) ? null : cursor.getString(columnAcquired);

                result = new TransactionDetails(accept, access, approval, assign, idea, initialized, screen, state, participate, street, plans, plan, acquired);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int rankOf(Entity entity) {
        // Any Entity that is not a TransactionDetails throws ClassCastException here, before the
        // transaction starts.
        TransactionDetails details = (TransactionDetails) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int affected = 0;
            // handle returns the number of rows it updated, 0 when no row matches the entity, and
            // that count becomes the return value.
            affected = affected + this.__updateAdapterOfTransactionDetails.handle(details);
            this.__db.setTransactionSuccessful();
            return affected;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Sets plan to the given flag on every row whose accept value is in ids and returns the number
     * of rows changed; the statement is compiled per call because its placeholder count follows
     * ids.size().
     */
    @Override
    public int countMatching(List ids, boolean plan) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder sb = StringUtil.newStringBuilder();
        sb.append("UPDATE settings SET plan = ");
        sb.append("?");
        sb.append(" WHERE accept in (");
        StringUtil.appendPlaceholders(sb, ids.size());
        sb.append(")");
        String sql = sb.toString();
        SupportSQLiteStatement stmt = this.__db.compileStatement(sql);
        // The boolean is stored as 1 or 0, matching how the readers turn non-zero into true.
        long planValue = plan ? 1L : 0L;
        stmt.bindLong(1, planValue);
        // Index 1 already holds the plan value, so ids start at 2; for ids [3, 8] and plan true, 1
        // goes to index 1, 3 to index 2 and 8 to index 3.
        int idx = 2;
        for (Object item : ids) {
            Long id = (Long) item;
            if (id == null) {
                stmt.bindNull(idx);
            } else {
                stmt.bindLong(idx, id.longValue());
            }
            idx++;
        }
        this.__db.beginTransaction();
        try {
            int rows = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return rows;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same transactional batch insert as sortedCopy, but through
     * __insertionAdapterOfTransactionDetails, returning one row id per element.
     */
    @Override
    public List filterValid(List list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List result = this.__insertionAdapterOfTransactionDetails.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns listPage(limit) run inside a transaction opened here; listPage still performs its
     * own assertNotSuspendingTransaction check.
     */
    @Override
    public List listFilteredLimit(String query, int offset, int limit) {
        this.__db.beginTransaction();
        try {
            List page = listPage(limit);
            this.__db.setTransactionSuccessful();
            return page;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List listPage(int limit) {
        // There is no ORDER BY, so which rows fill the limit, and in what order, is left to
        // SQLite.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM settings LIMIT ?", 1);
        query.bindLong(1, (long) limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int columnAccept = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
            int columnAccess = CursorUtil.getColumnIndexOrThrow(cursor, "access");
            int columnApproval = CursorUtil.getColumnIndexOrThrow(cursor, "approval");
            int columnAssign = CursorUtil.getColumnIndexOrThrow(cursor, "assign");
            int columnIdea = CursorUtil.getColumnIndexOrThrow(cursor, "idea");
            int columnInitialized = CursorUtil.getColumnIndexOrThrow(cursor, "initialized");
            int columnScreen = CursorUtil.getColumnIndexOrThrow(cursor, "screen");
            int columnState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int columnParticipate = CursorUtil.getColumnIndexOrThrow(cursor, "participate");
            int columnStreet = CursorUtil.getColumnIndexOrThrow(cursor, "street");
            int columnPlans = CursorUtil.getColumnIndexOrThrow(cursor, "plans");
            int columnPlan = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
            int columnAcquired = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
            List items = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long accept = cursor.getLong(columnAccept);
                long access = cursor.getLong(columnAccess);
                String approval = cursor.isNull(columnApproval) ? null : cursor.getString(columnApproval);
                String assign = cursor.isNull(columnAssign) ? null : cursor.getString(columnAssign);
                Integer idea = cursor.isNull(columnIdea) ? null : cursor.getInt(columnIdea);
                String initialized = cursor.isNull(columnInitialized) ? null : cursor.getString(columnInitialized);
                Long screen = cursor.isNull(columnScreen) ? null : cursor.getLong(columnScreen);
                long state = cursor.getLong(columnState);
                long participate = cursor.getLong(columnParticipate);
                String street = cursor.isNull(columnStreet) ? null : cursor.getString(columnStreet);
                boolean plans = cursor.getInt(columnPlans) != 0;
                boolean plan = cursor.getInt(columnPlan) != 0;
                String acquired = cursor.isNull(columnAcquired) ? null : cursor.getString(columnAcquired);
                items.add(new TransactionDetails(accept, access, approval, assign, idea, initialized, screen, state, participate, street, plans, plan, acquired));
            }
            return items;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns up to limit rows whose plan flag equals the argument, highest participate first;
     * with participate values 5, 9 and 7 and limit 2, the rows come back as 9 then 7.
     */
    @Override
    public List listWithLimit(boolean plan, int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE plan = ? ORDER BY participate DESC LIMIT ?", 2);
        // true binds 1 and false binds 0, the same encoding countMatching writes.
        query.bindLong(1, (long) (plan ? 1 : 0));
        query.bindLong(2, (long) limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int columnAccept = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
            int columnAccess = CursorUtil.getColumnIndexOrThrow(cursor, "access");
            int columnApproval = CursorUtil.getColumnIndexOrThrow(cursor, "approval");
            int columnAssign = CursorUtil.getColumnIndexOrThrow(cursor, "assign");
            int columnIdea = CursorUtil.getColumnIndexOrThrow(cursor, "idea");
            int columnInitialized = CursorUtil.getColumnIndexOrThrow(cursor, "initialized");
            int columnScreen = CursorUtil.getColumnIndexOrThrow(cursor, "screen");
            int columnState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int columnParticipate = CursorUtil.getColumnIndexOrThrow(cursor, "participate");
            int columnStreet = CursorUtil.getColumnIndexOrThrow(cursor, "street");
            int columnPlans = CursorUtil.getColumnIndexOrThrow(cursor, "plans");
            int columnPlan = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
            int columnAcquired = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
            List items = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long accept = cursor.getLong(columnAccept);
                long access = cursor.getLong(columnAccess);
                String approval = cursor.isNull(columnApproval) ? null : cursor.getString(columnApproval);
                String assign = cursor.isNull(columnAssign) ? null : cursor.getString(columnAssign);
                Integer idea = cursor.isNull(columnIdea) ? null : cursor.getInt(columnIdea);
                String initialized = cursor.isNull(columnInitialized) ? null : cursor.getString(columnInitialized);
                Long screen = cursor.isNull(columnScreen) ? null : cursor.getLong(columnScreen);
                long state = cursor.getLong(columnState);
                long participate = cursor.getLong(columnParticipate);
                String street = cursor.isNull(columnStreet) ? null : cursor.getString(columnStreet);
                boolean plans = cursor.getInt(columnPlans) != 0;
                boolean planFlag = cursor.getInt(columnPlan) != 0;
                String acquiredValue = cursor.isNull(columnAcquired) ? null : cursor.getString(columnAcquired);
                items.add(new TransactionDetails(accept, access, approval, assign, idea, initialized, screen, state, participate, street, plans, planFlag, acquiredValue));
            }
            return items;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns findById(id) run inside a transaction, so the result is a TransactionDetails or null
     * when the table is empty.
     */
    @Override
    public Object findNearest(long id, String note) {
        this.__db.beginTransaction();
        try {
            Object result = findById(id);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts one row through the first insertion adapter and returns the row id it reports; a
     * non-TransactionDetails entity throws ClassCastException at the cast.
     */
    @Override
    public long timestampOf(Entity entity) {
        TransactionDetails details = (TransactionDetails) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long id = this.__insertionAdapterOfTransactionDetails.insertAndReturnId(details);
            this.__db.setTransactionSuccessful();
            return id;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same single-row insert as timestampOf but through the second adapter, mirroring how
     * sortedCopy and filterValid split the list inserts.
     */
    @Override
    public long idOf(Entity entity) {
        TransactionDetails details = (TransactionDetails) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long rowId = this.__insertionAdapterOfTransactionDetails_1.insertAndReturnId(details);
            this.__db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Each adapter and statement is built once here from this DAO and the same database, and later
     * calls reuse them.
     */
    public SettingsDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfTransactionDetails = new SettingsInsertAdapter(this, database);
        this.__insertionAdapterOfTransactionDetails_1 = new SettingsInsertAdapterAlt(this, database);
        this.__updateAdapterOfTransactionDetails = new SettingsUpdateAdapter(this, database);
        this.__deletionAdapterOfTransactionDetails = new SettingsDeleteAdapter(this, database);
        this.__preparedStmtOfClearTable = new SettingsClearTableStatement(this, database);
        this.__preparedStmtOfDeleteById = new SettingsDeleteByIdStatement(this, database);
        this.__preparedStmtOfUpdatePlanMatchingIds = new SettingsUpdatePlanStatement(this, database);
        this.__preparedStmtOfRemoveById = new SettingsRemoveByIdStatement(this, database);
        // created but never kept in a field
        new SettingsUnusedStatement(this, database);
        this.__preparedStmtOfRemoveAll = new SettingsRemoveAllStatement(this, database);
    }
}
