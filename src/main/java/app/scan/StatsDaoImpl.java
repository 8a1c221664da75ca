package app.scan;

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
import app.store.StatusConverter;
import app.store.WifiScanEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the stats table. Every read maps each row to WifiScanEvent; every write runs in its own
 * transaction and returns what its statement or adapter reports.
 */
public final class StatsDaoImpl extends SuspendBase {
    public final StatusConverter converter = new StatusConverter();
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertIgnoreAdapter;
    public final EntityInsertionAdapter insertReplaceAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final SharedSQLiteStatement deleteBeforeStatement;
    public final SharedSQLiteStatement purgeStatement;

    public StatsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertIgnoreAdapter = new StatsInsertIgnoreAdapter(this, database);
        this.insertReplaceAdapter = new StatsInsertReplaceAdapter(this, database);
        this.updateAdapter = new StatsUpdateAdapter(this, database);
        this.deleteAdapter = new StatsDeleteAdapter(this, database);
        this.deleteBeforeStatement = new StatsPruneByAccessAltQuery(this, database);
        this.purgeStatement = new StatsPruneByAccessQuery(this, database);
    }

    @Override
    public List listWithLimit(boolean plan, int limit) {
        return query("SELECT * FROM stats WHERE plan = ? ORDER BY access DESC LIMIT ?", plan ? 1 : 0, limit);
    }

    @Override
    public int countOf(List ids) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM stats WHERE accept IN (");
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
    public List listFilteredLimit(String pens, int posting, int limit) {
        return query("SELECT * FROM stats WHERE pens = ? AND posting = ? ORDER BY access DESC LIMIT ?", pens, posting, limit);
    }

    @Override
    public int clearById(long access) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = purgeStatement.acquire();
        statement.bindLong(1, access);
        database.beginTransaction();
        try {
            int result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            purgeStatement.release(statement);
        }
    }

    @Override
    public int indexOf(long access) {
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
    public int countMatching(List ids, boolean plan) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE stats SET plan = ? WHERE accept IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement statement = database.compileStatement(builder.toString());
        statement.bindLong(1, plan ? 1 : 0);
        int index = 2;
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
        return first(query("SELECT * FROM stats ORDER BY ABS(pitch_in - ?) ASC LIMIT 1", position));
    }

    @Override
    public Entity findLatest(long accept) {
        return first(query("SELECT * FROM stats WHERE accept IN (?)", accept));
    }

    @Override
    public List listPage(int limit) {
        return query("SELECT * FROM stats ORDER BY access DESC LIMIT ?", limit);
    }

    @Override
    public Object findNearest(long position, String pens) {
        return first(query("SELECT * FROM stats WHERE pens = ? ORDER BY ABS(pitch_in - ?) ASC LIMIT 1", pens, position));
    }

    @Override
    public List search(String acquired, int limit) {
        return query("SELECT * FROM stats WHERE acquired = ? ORDER BY access DESC LIMIT ?", acquired, limit);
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
            int pensIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pens");
            int pitchinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pitch_in");
            int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
            int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
            int listingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listing");
            int unavailableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unavailable");
            int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
            int postingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posting");
            List<WifiScanEvent> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                rows.add(new WifiScanEvent(cursor.getLong(acceptIndex), cursor.getString(pensIndex), cursor.getLong(pitchinIndex), cursor.getLong(accessIndex), cursor.getString(acquiredIndex), cursor.isNull(listingIndex) ? null : cursor.getString(listingIndex), cursor.isNull(unavailableIndex) ? null : cursor.getString(unavailableIndex), cursor.getInt(planIndex) != 0, converter.fromIndex(cursor.getInt(postingIndex))));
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
