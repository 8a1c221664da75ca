/*
 * Reads and writes rows of the SQLite table detail through Room, and maps each row to a
 * DetailEntity built from thirteen columns. The constructor ties insertion, update and delete
 * adapters and shared statements to one RoomDatabase. Each write method runs its adapter or
 * statement between beginTransaction, setTransactionSuccessful and endTransaction, so an exception
 * leaves no change behind and reaches the caller. Each read method acquires a pooled
 * RoomSQLiteQuery, binds its arguments by position and walks the cursor, then closes the cursor
 * and releases the query in finally. Two reads, listFilteredLimit and findNearest, only wrap
 * listPage or findById in a transaction.
 */
package app.detail;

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

import app.detail.model.DetailEntity;
import app.mapper.Entity;
import app.resume.SuspendBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The superclass's methods are implemented here as blocking calls that reach SQLite on the calling
 * thread. Most of them first call assertNotSuspendingTransaction, which makes Room throw if a
 * suspending transaction is active on that thread.
 */
public final class DetailDao extends SuspendBase {
    /**
     * The one database that every adapter and statement below is built on, and the one whose
     * transactions wrap each write.
     */
    public final RoomDatabase database;
    /**
     * Used for the single insert in timestampOf and the batch insert in filterValid.
     */
    public final EntityInsertionAdapter insertionAdapter;
    /**
     * Used for the single insert in idOf and the batch insert in sortedCopy.
     */
    public final EntityInsertionAdapter replaceInsertionAdapter;
    public final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Used by rankOf, whose result is the int that handle returns.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Used by indexOf, which binds one long to its only placeholder.
     */
    public final SharedSQLiteStatement deleteBeforeStatement;
    public final SharedSQLiteStatement resetPlanStatement;
    public final SharedSQLiteStatement clearAcquiredStatement;
    /**
     * Used by clearById, which binds the given id to its only placeholder.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Ten objects are created here, and every one of them receives this DAO and the same database
     * that was passed in.
     */
    public DetailDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new InsertIgnoreDetailStatement(this, database);
        replaceInsertionAdapter = new InsertReplaceDetailStatement(this, database);
        deletionAdapter = new DeleteDetailByAccept(this, database);
        updateAdapter = new UpdateDetailByAccept(this, database);
        deleteAllStatement = new DeleteAllDetailStatement(this, database);
        deleteBeforeStatement = new DeleteByAimBeforeStatement(this, database);
        resetPlanStatement = new DeleteByAcquireInStatement(this, database);
        clearAcquiredStatement = new DeleteAcquiredStatement(this, database);
        new DeleteAcceptStatement(this, database);
        deleteByIdStatement = new DeletePlanBeforeStatement(this, database);
    }

    @Override
    public List listWithLimit(boolean plan, int limit) {
        // There are two placeholders: plan bound as 1 or 0, then the row limit. Rows come highest
        // aim first, so a limit of 3 over aims 5, 9, 2 and 7 yields 9, 7, 5. Under SQLite rules a
        // negative limit returns every match.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM detail WHERE plan = ? ORDER BY aim DESC LIMIT ?", 2);
        query.bindLong(1, (long) (plan ? 1 : 0));
        query.bindLong(2, limit);
        // The check runs before the cursor opens, so a misuse fails before any database work is
        // done.
        database.assertNotSuspendingTransaction();
        // The false argument makes the method read the live cursor directly rather than a copy of
        // it.
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList list;
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws here instead of silently reading the wrong field.
            int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
            int acquireIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquire");
            int aimIndex = CursorUtil.getColumnIndexOrThrow(cursor, "aim");
            int balanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "balance");
            int bonusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bonus");
            int districtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "district");
            int familyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "family");
            int galleriaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "galleria");
            int goalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goal");
            int infoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "info");
            int listedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listed");
            int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
            int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
            // The list is sized from the row count so it does not regrow while filling.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The five non-null columns are read as primitives. The nullable ones below are
                // checked with isNull first, so SQL NULL becomes Java null rather than 0.
                long accept = cursor.getLong(acceptIndex);
                long acquire = cursor.getLong(acquireIndex);
                long aim = cursor.getLong(aimIndex);
                double balance = cursor.getDouble(balanceIndex);
                double bonus = cursor.getDouble(bonusIndex);
                String district = cursor.isNull(districtIndex) ? null : cursor.getString(districtIndex);
                Double family = cursor.isNull(familyIndex) ? null : Double.valueOf(cursor.getDouble(familyIndex));
                Float galleria = cursor.isNull(galleriaIndex) ? null : Float.valueOf(cursor.getFloat(galleriaIndex));
                Float goal = cursor.isNull(goalIndex) ? null : Float.valueOf(cursor.getFloat(goalIndex));
                Float info = cursor.isNull(infoIndex) ? null : Float.valueOf(cursor.getFloat(infoIndex));
                Float listed = cursor.isNull(listedIndex) ? null : Float.valueOf(cursor.getFloat(listedIndex));
                // Booleans are stored as integers, and any nonzero value counts as true.
                boolean planValue = cursor.getInt(planIndex) != 0;
                String acquired = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
                // The arguments are positional and several share a type, so they must follow the
                // DetailEntity constructor order exactly, because a swap would still compile.
                list.add(new DetailEntity(accept, acquire, aim, balance, bonus, district, family, galleria, goal, info, listed, planValue, acquired));
            }
        } finally {
            // The cursor is closed and the pooled query is handed back to Room even when mapping
            // throws. The query must not be used after release.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public int countOf(List ids) {
        // Deletes every row whose accept is in ids and returns how many rows went. The SQL is
        // built on each call because the number of placeholders equals ids.size().
        database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM detail WHERE accept IN (");
        // For ids [5, 9] the text becomes DELETE FROM detail WHERE accept IN (?,?), and 5 and 9
        // are then bound to positions 1 and 2.
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        int index = 1;
        // Elements must be Long or null, since the cast fails on anything else. A null is bound as
        // SQL NULL, which matches no row under IN.
        for (Long id : (List<Long>) ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id);
            }
            index++;
        }
        // The statement is compiled and bound outside the transaction but executed inside it, so a
        // failure while deleting rolls the whole delete back.
        database.beginTransaction();
        int updated;
        try {
            updated = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return updated;
    }

    // Only the limit is used; the other arguments are ignored.
    @Override
    public List listFilteredLimit(String tag, int offset, int limit) {
        // listPage is run inside its own transaction, and listPage still makes its own
        // not-suspending-transaction check.
        database.beginTransaction();
        List list;
        try {
            list = listPage(limit);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return list;
    }

    @Override
    public int clearById(long id) {
        // Returns the number of rows affected by the shared statement after the id is bound to its
        // one placeholder, committed in a single transaction.
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. It is released in finally after
        // endTransaction, so it is returned even when execution throws.
        SupportSQLiteStatement statement = deleteByIdStatement.acquire();
        statement.bindLong(1, id);
        database.beginTransaction();
        int updated;
        try {
            updated = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(statement);
        }
        return updated;
    }

    /**
     * Returns the row id from replaceInsertionAdapter. The cast throws ClassCastException for any
     * other Entity type, before the transaction opens.
     */
    @Override
    public long idOf(Entity entity) {
        DetailEntity detail = (DetailEntity) entity;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long id;
        try {
            id = replaceInsertionAdapter.insertAndReturnId(detail);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    /**
     * Binds time to the one placeholder of deleteBeforeStatement and returns the number of rows it
     * affected. The statement is released after the transaction ends, as in clearById.
     */
    @Override
    public int indexOf(long time) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteBeforeStatement.acquire();
        statement.bindLong(1, time);
        database.beginTransaction();
        int updated;
        try {
            updated = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteBeforeStatement.release(statement);
        }
        return updated;
    }

    /**
     * Sets plan on every row whose accept is listed and returns the number of rows changed. As in
     * countOf, the SQL is rebuilt for each list size.
     */
    @Override
    public int countMatching(List ids, boolean plan) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE detail SET plan = ");
        builder.append("?");
        builder.append(" WHERE accept in (");
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        // plan takes position 1, so the ids start at 2. For ids [3, 7] and plan true, positions 1,
        // 2 and 3 receive 1, 3 and 7.
        statement.bindLong(1, (long) (plan ? 1 : 0));
        int index = 2;
        for (Long id : (List<Long>) ids) {
            // A null id is bound as NULL and matches no row, so it only uses up a position.
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id);
            }
            index++;
        }
        database.beginTransaction();
        int updated;
        try {
            updated = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return updated;
    }

    /**
     * Inserts the whole list through insertionAdapter in one transaction and returns one row id
     * per entity, in the list's order. An exception for any row rolls back every row of the batch.
     */
    @Override
    public List filterValid(List entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        List ids;
        try {
            ids = insertionAdapter.insertAndReturnIdsList(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    @Override
    public List listPage(int limit) {
        // With no ORDER BY, SQLite chooses which rows fill the limit, and their order is not fixed
        // between calls.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM detail LIMIT ?", 1);
        query.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList list;
        try {
            int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
            int acquireIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquire");
            int aimIndex = CursorUtil.getColumnIndexOrThrow(cursor, "aim");
            int balanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "balance");
            int bonusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bonus");
            int districtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "district");
            int familyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "family");
            int galleriaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "galleria");
            int goalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goal");
            int infoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "info");
            int listedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listed");
            int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
            int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long accept = cursor.getLong(acceptIndex);
                long acquire = cursor.getLong(acquireIndex);
                long aim = cursor.getLong(aimIndex);
                double balance = cursor.getDouble(balanceIndex);
                double bonus = cursor.getDouble(bonusIndex);
                String district = cursor.isNull(districtIndex) ? null : cursor.getString(districtIndex);
                Double family = cursor.isNull(familyIndex) ? null : Double.valueOf(cursor.getDouble(familyIndex));
                Float galleria = cursor.isNull(galleriaIndex) ? null : Float.valueOf(cursor.getFloat(galleriaIndex));
                Float goal = cursor.isNull(goalIndex) ? null : Float.valueOf(cursor.getFloat(goalIndex));
                Float info = cursor.isNull(infoIndex) ? null : Float.valueOf(cursor.getFloat(infoIndex));
                Float listed = cursor.isNull(listedIndex) ? null : Float.valueOf(cursor.getFloat(listedIndex));
                boolean plan = cursor.getInt(planIndex) != 0;
                String acquired = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
                list.add(new DetailEntity(accept, acquire, aim, balance, bonus, district, family, galleria, goal, info, listed, plan, acquired));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public Entity findLatest(long id) {
        // IN with a single placeholder matches only accept equal to id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM detail WHERE accept IN (?)", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        DetailEntity detail = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
            int acquireIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquire");
            int aimIndex = CursorUtil.getColumnIndexOrThrow(cursor, "aim");
            int balanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "balance");
            int bonusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bonus");
            int districtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "district");
            int familyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "family");
            int galleriaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "galleria");
            int goalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goal");
            int infoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "info");
            int listedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listed");
            int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
            int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
            // moveToFirst reads at most one row. When nothing matches, detail stays null and null
            // is returned.
            if (cursor.moveToFirst()) {
                long accept = cursor.getLong(acceptIndex);
                long acquire = cursor.getLong(acquireIndex);
                long aim = cursor.getLong(aimIndex);
                double balance = cursor.getDouble(balanceIndex);
                double bonus = cursor.getDouble(bonusIndex);
                String district = cursor.isNull(districtIndex) ? null : cursor.getString(districtIndex);
                Double family = cursor.isNull(familyIndex) ? null : Double.valueOf(cursor.getDouble(familyIndex));
                Float galleria = cursor.isNull(galleriaIndex) ? null : Float.valueOf(cursor.getFloat(galleriaIndex));
                Float goal = cursor.isNull(goalIndex) ? null : Float.valueOf(cursor.getFloat(goalIndex));
                Float info = cursor.isNull(infoIndex) ? null : Float.valueOf(cursor.getFloat(infoIndex));
                Float listed = cursor.isNull(listedIndex) ? null : Float.valueOf(cursor.getFloat(listedIndex));
                boolean plan = cursor.getInt(planIndex) != 0;
                String acquired = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
                detail = new DetailEntity(accept, acquire, aim, balance, bonus, district, family, galleria, goal, info, listed, plan, acquired);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return detail;
    }

    /**
     * Batch counterpart of idOf: the list goes through replaceInsertionAdapter, and the result
     * holds one row id per entity.
     */
    @Override
    public List sortedCopy(List entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        List ids;
        try {
            // Same all-or-nothing rule as filterValid: one failing row undoes the whole batch.
            ids = replaceInsertionAdapter.insertAndReturnIdsList(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    // The tag argument is ignored.
    @Override
    public Object findNearest(long aim, String tag) {
        // findById is wrapped in a transaction, so a failure there skips
        // setTransactionSuccessful before endTransaction.
        database.beginTransaction();
        DetailEntity detail;
        try {
            detail = findById(aim);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return detail;
    }

    /**
     * The cast throws for any Entity that is not a DetailEntity before a transaction opens. The
     * count from handle is committed and then returned.
     */
    @Override
    public int rankOf(Entity entity) {
        DetailEntity detail = (DetailEntity) entity;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        int updated;
        try {
            updated = updateAdapter.handle(detail) + 0;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return updated;
    }

    /**
     * Single-row counterpart of filterValid: returns the row id that
     * insertionAdapter.insertAndReturnId gives for the entity.
     */
    @Override
    public long timestampOf(Entity entity) {
        DetailEntity detail = (DetailEntity) entity;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long id;
        try {
            id = insertionAdapter.insertAndReturnId(detail);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    @Override
    public List search(String acquired, int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM detail WHERE acquired = ? LIMIT ?", 2);
        // A null acquired is bound as SQL NULL. Because = NULL is never true in SQL, such a call
        // returns an empty list, even when rows with a null acquired exist.
        if (acquired == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, acquired);
        }
        query.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList list;
        try {
            int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
            int acquireIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquire");
            int aimIndex = CursorUtil.getColumnIndexOrThrow(cursor, "aim");
            int balanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "balance");
            int bonusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bonus");
            int districtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "district");
            int familyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "family");
            int galleriaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "galleria");
            int goalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goal");
            int infoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "info");
            int listedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listed");
            int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
            int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
            // The list is sized from the cursor, which holds at most limit rows, or every match
            // when the limit is negative.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long accept = cursor.getLong(acceptIndex);
                long acquire = cursor.getLong(acquireIndex);
                long aim = cursor.getLong(aimIndex);
                double balance = cursor.getDouble(balanceIndex);
                double bonus = cursor.getDouble(bonusIndex);
                String district = cursor.isNull(districtIndex) ? null : cursor.getString(districtIndex);
                Double family = cursor.isNull(familyIndex) ? null : Double.valueOf(cursor.getDouble(familyIndex));
                Float galleria = cursor.isNull(galleriaIndex) ? null : Float.valueOf(cursor.getFloat(galleriaIndex));
                Float goal = cursor.isNull(goalIndex) ? null : Float.valueOf(cursor.getFloat(goalIndex));
                Float info = cursor.isNull(infoIndex) ? null : Float.valueOf(cursor.getFloat(infoIndex));
                Float listed = cursor.isNull(listedIndex) ? null : Float.valueOf(cursor.getFloat(listedIndex));
                boolean plan = cursor.getInt(planIndex) != 0;
                String acquiredValue = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
                list.add(new DetailEntity(accept, acquire, aim, balance, bonus, district, family, galleria, goal, info, listed, plan, acquiredValue));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    // Row whose aim is closest to the given value.
    @Override
    public DetailEntity findById(long aim) {
        // Example: with aims 10, 25 and 40 and an aim of 30, the distances are 20, 5 and 10, so
        // the row with aim 25 is returned. When two distances are equal SQLite picks between them,
        // and an empty table returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM detail ORDER BY ABS(aim - ?) ASC LIMIT 1", 1);
        query.bindLong(1, aim);
        database.assertNotSuspendingTransaction();
        DetailEntity detail = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
            int acquireIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquire");
            int aimIndex = CursorUtil.getColumnIndexOrThrow(cursor, "aim");
            int balanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "balance");
            int bonusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bonus");
            int districtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "district");
            int familyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "family");
            int galleriaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "galleria");
            int goalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goal");
            int infoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "info");
            int listedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listed");
            int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
            int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
            if (cursor.moveToFirst()) {
                long accept = cursor.getLong(acceptIndex);
                long acquire = cursor.getLong(acquireIndex);
                // This is the stored aim of the nearest row, not the searched value, and it is
                // what goes into the entity.
                long aimValue = cursor.getLong(aimIndex);
                double balance = cursor.getDouble(balanceIndex);
                double bonus = cursor.getDouble(bonusIndex);
                String district = cursor.isNull(districtIndex) ? null : cursor.getString(districtIndex);
                Double family = cursor.isNull(familyIndex) ? null : Double.valueOf(cursor.getDouble(familyIndex));
                Float galleria = cursor.isNull(galleriaIndex) ? null : Float.valueOf(cursor.getFloat(galleriaIndex));
                Float goal = cursor.isNull(goalIndex) ? null : Float.valueOf(cursor.getFloat(goalIndex));
                Float info = cursor.isNull(infoIndex) ? null : Float.valueOf(cursor.getFloat(infoIndex));
                Float listed = cursor.isNull(listedIndex) ? null : Float.valueOf(cursor.getFloat(listedIndex));
                boolean plan = cursor.getInt(planIndex) != 0;
                String acquired = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
                detail = new DetailEntity(accept, acquire, aimValue, balance, bonus, district, family, galleria, goal, info, listed, plan, acquired);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return detail;
    }
}
