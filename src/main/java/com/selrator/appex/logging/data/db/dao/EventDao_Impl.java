/*
 * Implements EventDao over log_event with suspend-style methods: each hands a Callable to
 * CoroutinesRoom.execute, which suspends the caller while it runs and resumes it with the result.
 * Writes (save, delete, deleteSyncedItems, updateSyncStatus) run their statement inside a
 * transaction and return Unit. Reads (query, queryAll) map cursor rows to EventModel lists without
 * a transaction and with a cancellation signal. The insert, delete and delete-by-flag statements
 * are prepared once in the constructor and shared by later calls. The synced flag is stored as 1
 * or 0.
 */
package com.selrator.appex.logging.data.db.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrator.appex.logging.data.db.table.EventModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EventModel> __insertionAdapterOfEventModel;

  private final EntityDeletionOrUpdateAdapter<EventModel> __deletionAdapterOfEventModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncedItems;

  public EventDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert statement for save; OR REPLACE makes a row whose event_id already exists overwrite
    // that row instead of failing.
    this.__insertionAdapterOfEventModel = new EntityInsertionAdapter<EventModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns an event id of 0 into NULL so SQLite assigns the next AUTOINCREMENT id: a
        // model with eventId 0 gets a fresh id, while one with eventId 7 replaces row 7 or becomes
        // row 7.
        return "INSERT OR REPLACE INTO `log_event` (`event_json`,`saved_date`,`updated_date`,`synced`,`event_id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EventModel entity) {
        statement.bindString(1, entity.getEventJson());
        statement.bindLong(2, entity.getSavedDate());
        // updated_date is the only nullable column, so a null value is bound as SQL NULL instead
        // of being unboxed.
        if (entity.getUpdatedDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getUpdatedDate());
        }
        // true is stored as 1 and false as 0; the read methods reverse this.
        final int _tmp = entity.isSynced() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getEventId());
      }
    };
    // Deletion matches on event_id alone; every other field of the passed model is ignored.
    this.__deletionAdapterOfEventModel = new EntityDeletionOrUpdateAdapter<EventModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `log_event` WHERE `event_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EventModel entity) {
        statement.bindLong(1, entity.getEventId());
      }
    };
    // One compiled DELETE reused across deleteSyncedItems calls through acquire and release.
    this.__preparedStmtOfDeleteSyncedItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final var _query = "DELETE FROM log_event WHERE synced = ?";
        return _query;
      }
    };
  }

  @Override
  public Object save(final EventModel[] event, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole array is inserted in one transaction, so if one insert throws,
          // endTransaction runs without success and the earlier inserts in this call roll back.
          __insertionAdapterOfEventModel.insert(event);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final EventModel[] event, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Rows are removed by each model's event_id within one transaction; ids with no matching
          // row delete nothing.
          __deletionAdapterOfEventModel.handleMultiple(event);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSyncedItems(final boolean synced,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The flag is bound before the transaction opens, and release sits in the outer finally so
        // the shared statement is returned even when the delete throws.
        final var _stmt = __preparedStmtOfDeleteSyncedItems.acquire();
        int _argIndex = 1;
        // Passing true deletes rows marked synced; passing false deletes the unsynced ones.
        final int _tmp = synced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteSyncedItems.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateSyncStatus(final long[] eventIds, final boolean synced, final long date,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The IN list needs one placeholder per id, so the SQL is built and compiled on every
        // call. For eventIds {5, 9} it reads UPDATE log_event SET synced = ?, updated_date = ?
        // WHERE event_id IN (?,?), with the flag at index 1, date at 2, 5 at 3 and 9 at 4.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE log_event SET synced = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", updated_date = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE event_id IN (");
        final int _inputSize = eventIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final var _sql = _stringBuilder.toString();
        final var _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        final int _tmp = synced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // Every matched row gets this same updated_date.
        _stmt.bindLong(_argIndex, date);
        _argIndex = 3;
        // Ids start at index 3 because indices 1 and 2 hold synced and date, and they bind in
        // array order to match the placeholders.
        for (long _item : eventIds) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object query(final boolean synced,
      final Continuation<? super List<EventModel>> continuation) {
    // The statement and cancellation signal are made before execution so cancelling the coroutine
    // can stop the running read through the signal.
    final var _sql = "SELECT * FROM log_event WHERE synced = ?";
    final var _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = synced ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final var _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EventModel>>() {
      @Override
      @NonNull
      public List<EventModel> call() throws Exception {
        // Column positions are looked up by name once before the row loop; a missing column throws
        // instead of reading the wrong field.
        final var _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final var _cursorIndexOfEventJson = CursorUtil.getColumnIndexOrThrow(_cursor, "event_json");
          final var _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
          final var _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final var _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final var _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          // The list is sized to the row count; when no row matches, an empty list is returned,
          // never null.
          final var _result = new ArrayList<EventModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpEventJson;
            _tmpEventJson = _cursor.getString(_cursorIndexOfEventJson);
            final long _tmpSavedDate;
            _tmpSavedDate = _cursor.getLong(_cursorIndexOfSavedDate);
            final Long _tmpUpdatedDate;
            // NULL in updated_date comes back as a null Long, not 0.
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final boolean _tmpSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
            // Any nonzero stored value reads as true.
            _tmpSynced = _tmp_1 != 0;
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final EventModel _item = new EventModel(_tmpEventJson,_tmpSavedDate,_tmpUpdatedDate,_tmpSynced,_tmpEventId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes and the pooled query is released whether or not mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryAll(final Continuation<? super List<EventModel>> continuation) {
    // Same mapping as query without a filter, so synced and unsynced events come back together.
    final var _sql = "SELECT * FROM log_event";
    final var _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final var _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EventModel>>() {
      @Override
      @NonNull
      public List<EventModel> call() throws Exception {
        final var _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final var _cursorIndexOfEventJson = CursorUtil.getColumnIndexOrThrow(_cursor, "event_json");
          final var _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
          final var _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final var _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final var _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final var _result = new ArrayList<EventModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpEventJson;
            _tmpEventJson = _cursor.getString(_cursorIndexOfEventJson);
            final long _tmpSavedDate;
            _tmpSavedDate = _cursor.getLong(_cursorIndexOfSavedDate);
            final Long _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp != 0;
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final EventModel _item = new EventModel(_tmpEventJson,_tmpSavedDate,_tmpUpdatedDate,_tmpSynced,_tmpEventId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters, so the database's converter map receives an empty list
    // for it.
    return Collections.emptyList();
  }
}
