/*
 * Opens the SQLite file behind ArityLoggingDb and defines its single table, log_event, which
 * stores event JSON with save and update times and a sync flag. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops, opens and validates that table at schema version
 * 1. Opening stores the handle and starts the invalidation tracker built by
 * createInvalidationTracker for log_event. eventDao lazily builds one EventDao_Impl bound to this
 * database, and clearAllTables empties the table and compacts the file.
 */
package com.selrator.appex.logging.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selrator.appex.logging.data.db.dao.EventDao;
import com.selrator.appex.logging.data.db.dao.EventDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public final class ArityLoggingDb_Impl extends ArityLoggingDb {
  /**
   * Volatile so a thread taking the unlocked fast path in eventDao sees a fully constructed DAO
   * published by another thread.
   */
  private volatile EventDao _eventDao;

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final var _shadowTablesMap = new HashMap<String, String>(0);
    final var _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so the tracker watches only log_event and notifies
    // observers when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "log_event");
  }

  @Override
  public void clearAllTables() {
    // The delete, checkpoint and VACUUM do disk work, so calling this from the main thread fails
    // here.
    assertNotMainThread();
    final var _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      _db.execSQL("DELETE FROM `log_event`");
      setTransactionSuccessful();
    } finally {
      // The transaction must end before the checkpoint and VACUUM run; the FULL checkpoint moves
      // write-ahead-log pages into the main file so VACUUM can rebuild it and release the freed
      // space.
      endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller wrapped this call
      // in an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final var _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `log_event` (`event_json` TEXT NOT NULL, `saved_date` INTEGER NOT NULL, `updated_date` INTEGER, `synced` INTEGER NOT NULL, `event_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity string in the fixed row 42; RoomOpenHelper checks it against
        // the first string passed after the delegate below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7fc27726af62f2ef5a1fac0cae9cb685')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `log_event`");
        // Read into a local once so the null check and the loop see the same list; callbacks learn
        // the table was dropped.
        final var _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (final var _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final var _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (final var _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored before the tracker starts and before callbacks run, so code they
        // trigger can already use the database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final var _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (final var _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // This schema has no full-text-search tables, so no sync triggers exist for this call to
        // remove.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each Column gives name, affinity, not-null flag, primary-key position (0 means not in
        // the key), default and origin; event_id is the only key column and updated_date the only
        // nullable one.
        final var _columnsLogEvent = new HashMap<String, TableInfo.Column>(5);
        _columnsLogEvent.put("event_json", new TableInfo.Column("event_json", "TEXT", true, 0, null, 1));
        _columnsLogEvent.put("saved_date", new TableInfo.Column("saved_date", "INTEGER", true, 0, null, 1));
        _columnsLogEvent.put("updated_date", new TableInfo.Column("updated_date", "INTEGER", false, 0, null, 1));
        _columnsLogEvent.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, 1));
        _columnsLogEvent.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 1, null, 1));
        final var _foreignKeysLogEvent = new HashSet<TableInfo.ForeignKey>(0);
        final var _indicesLogEvent = new HashSet<TableInfo.Index>(0);
        final var _infoLogEvent = new TableInfo("log_event", _columnsLogEvent, _foreignKeysLogEvent, _indicesLogEvent);
        final var _existingLogEvent = TableInfo.read(db, "log_event");
        // Any difference from the table actually in the file rejects the open with a message
        // showing both shapes.
        if (!_infoLogEvent.equals(_existingLogEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "log_event(com.selrator.appex.logging.data.db.table.EventModel).\n"
                  + " Expected:\n" + _infoLogEvent + "\n"
                  + " Found:\n" + _existingLogEvent);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7fc27726af62f2ef5a1fac0cae9cb685", "fa38a27a4f85a13ebd37637eeb07985c");
    final var _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final var _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final var _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final var _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // EventDao uses no type converters, so it maps to the DAO's empty list.
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public EventDao eventDao() {
    // Double-checked locking: the second check under the lock stops two threads that both saw null
    // from building two DAOs.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }
}
