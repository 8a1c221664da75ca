package app.earnings;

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
import app.detail.Earning;
import app.mapper.Entity;
import app.resume.SuspendBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the earnings table. Every read maps each row to Earning; every write runs in its own
 * transaction and returns what its statement or adapter reports.
 */
public final class EarningDaoImpl extends SuspendBase {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertIgnoreAdapter;
    public final EntityInsertionAdapter insertReplaceAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final SharedSQLiteStatement deleteBeforeStatement;

    public EarningDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertIgnoreAdapter = new EarningsInsertIgnore(this, database);
        this.insertReplaceAdapter = new EarningsInsertReplace(this, database);
        this.updateAdapter = new EarningsUpdate(this, database);
        this.deleteAdapter = new EarningsDeleteByKey(this, database);
        this.deleteBeforeStatement = new EarningsDeleteBeforeAccess(this, database);
    }

    @Override
    public List listWithLimit(boolean plan, int limit) {
        // The table has no plan column, so only the limit applies.
        database.beginTransaction();
        try {
            List result = listPage(limit);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int countOf(List ids) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM earnings WHERE accept IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement statement = database.compileStatement(builder.toString());
        int index = 1;
        for (Object id : ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, (Long) id);
            }
            index++;
        }
        database.beginTransaction();
        try {
            int result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List listFilteredLimit(String filter, int offset, int limit) {
        // Only the limit applies.
        database.beginTransaction();
        try {
            List result = listPage(limit);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int clearById(long access) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteBeforeStatement.acquire();
        statement.bindLong(1, access);
        database.beginTransaction();
        try {
            int result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            deleteBeforeStatement.release(statement);
        }
    }

    @Override
    public int indexOf(long access) {
        return 0;
    }

    @Override
    public int countMatching(List ids, boolean plan) {
        return 0;
    }

    @Override
    public long idOf(Entity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long result = insertReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long timestampOf(Entity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long result = insertIgnoreAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List filterValid(List entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List result = insertIgnoreAdapter.insertAndReturnIdsList(entities);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List sortedCopy(List entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List result = insertReplaceAdapter.insertAndReturnIdsList(entities);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int rankOf(Entity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int result = updateAdapter.handle(entity);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Entity findById(long position) {
        return first(query("SELECT * FROM earnings ORDER BY ABS(access - ?) ASC LIMIT 1", position));
    }

    @Override
    public Entity findLatest(long accept) {
        return first(query("SELECT * FROM earnings WHERE accept IN (?)", accept));
    }

    @Override
    public List listPage(int limit) {
        return query("SELECT * FROM earnings ORDER BY access DESC LIMIT ?", limit);
    }

    @Override
    public Object findNearest(long position, String filter) {
        database.beginTransaction();
        try {
            Entity result = findById(position);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List search(String acquired, int limit) {
        return query("SELECT * FROM earnings WHERE acquired = ? ORDER BY access DESC LIMIT ?", acquired, limit);
    }

    /**
     * Runs a read with its arguments bound in order (Long, Integer, Boolean as 0 or 1, String,
     * null) and maps every row.
     */
    private List query(String sql, Object... args) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                query.bindNull(i + 1);
            } else if (arg instanceof String) {
                query.bindString(i + 1, (String) arg);
            } else {
                query.bindLong(i + 1, ((Number) arg).longValue());
            }
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
            int neighborhoodIndex = CursorUtil.getColumnIndexOrThrow(cursor, "neighborhood");
            int collectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collect");
            int rateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rate");
            int otherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "other");
            int bankIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bank");
            int bidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bid");
            int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
            int disabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "disabled");
            int goIndex = CursorUtil.getColumnIndexOrThrow(cursor, "go");
            int goodIndex = CursorUtil.getColumnIndexOrThrow(cursor, "good");
            int inviteesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invitees");
            int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
            int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
            int transferIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transfer");
            List<Earning> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                rows.add(new Earning(cursor.getLong(acceptIndex), cursor.isNull(neighborhoodIndex) ? null : cursor.getString(neighborhoodIndex), cursor.isNull(collectIndex) ? null : cursor.getString(collectIndex), cursor.isNull(rateIndex) ? null : cursor.getString(rateIndex), cursor.isNull(otherIndex) ? null : cursor.getString(otherIndex), cursor.isNull(bankIndex) ? null : cursor.getString(bankIndex), cursor.isNull(bidIndex) ? null : cursor.getString(bidIndex), cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex), cursor.getLong(disabledIndex), cursor.isNull(goIndex) ? null : cursor.getString(goIndex), cursor.getInt(goodIndex) != 0, cursor.getInt(inviteesIndex) != 0, cursor.getLong(accessIndex), cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex), cursor.isNull(transferIndex) ? null : cursor.getString(transferIndex)));
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private static Entity first(List rows) {
        return rows.isEmpty() ? null : (Entity) rows.get(0);
    }
}
