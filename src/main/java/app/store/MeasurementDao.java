/*
 * Reads and writes rows of the measurement table through Room. Each read compiles a pooled
 * RoomSQLiteQuery and opens a cursor with DBUtil.query. It builds a ScanRecord from each row,
 * turning the integer hardware and posting columns into objects through the shared sourceSelector
 * and statusConverter fields. Single-record and batch writes go through adapters and shared
 * prepared statements built once in the constructor, while the two list-keyed writes compile fresh
 * SQL sized to the list. Every method calls assertNotSuspendingTransaction before touching the
 * database, and every acquired statement, query or cursor is released in a finally block.
 */
package app.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.codes.Flags;
import app.config.SourceSelector;
import app.resume.SuspendBase;
import app.mapper.Entity;
import app.scan.ScanRecord;
import app.state.BoundedBuffer;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the measurement table. Every read maps a row to ScanRecord. Every write runs in
 * its own transaction, which commits only if the statement finished without throwing.
 */
public final class MeasurementDao extends SuspendBase {
   /**
    * Converter shared by every read method: getByIndex turns the integer stored in the hardware
    * column into the BoundedBuffer passed to ScanRecord.
    */
   public final SourceSelector sourceSelector = new SourceSelector();

   /**
    * Converter shared by every read method: fromIndex turns the integer posting column into Flags.
    * listFilteredLimit takes posting as a raw int, so callers there must pass the stored integer
    * form, not a Flags value.
    */
   public final StatusConverter statusConverter = new StatusConverter();

   /**
    * Database that every adapter, shared statement and query in this DAO runs against; its
    * beginTransaction, setTransactionSuccessful and endTransaction bracket each write below.
    */
   public final RoomDatabase __db;

   /**
    * Insertion adapter used by idOf for one record and sortedCopy for a batch.
    */
   public final EntityInsertionAdapter __insertionAdapterOfScanRecord;

   /**
    * Second insertion adapter, used by timestampOf for one record and filterValid for a batch.
    */
   public final EntityInsertionAdapter __altInsertionAdapterOfScanRecord;

   public final EntityDeletionOrUpdateAdapter __deletionAdapterOfScanRecord;

   /**
    * Update adapter used by rankOf; its handle call reports how many rows it changed.
    */
   public final EntityDeletionOrUpdateAdapter __updateAdapterOfScanRecord;

   public final SharedSQLiteStatement __auxStatement;

   /**
    * Shared statement run by indexOf with a single long bound at index 1.
    */
   public final SharedSQLiteStatement __preparedStmtOfClear;

   public final SharedSQLiteStatement __extraStatement;

   public final SharedSQLiteStatement __reserveStatement;

   /**
    * Shared statement run by clearById with a single long bound at index 1.
    */
   public final SharedSQLiteStatement __preparedStmtOfClearById;

   /**
    * Builds every adapter and shared statement once against the given database and this DAO,
    * keeping them in final fields so their compiled statements are reused across calls instead of
    * being recompiled each time.
    */
   public MeasurementDao(RoomDatabase database) {
      this.__db = database;
      this.__insertionAdapterOfScanRecord = new MeasurementInsertReplaceAdapter(this, database);
      this.__altInsertionAdapterOfScanRecord = new MeasurementInsertIgnoreAdapter(this, database);
      this.__deletionAdapterOfScanRecord = new ScanRecordDeletionAdapter(this, database);
      this.__updateAdapterOfScanRecord = new ScanRecordUpdateAdapter(this, database);
      this.__auxStatement = new AuxStatement(this, database);
      this.__preparedStmtOfClear = new ClearStatement(this, database);
      this.__extraStatement = new ExtraStatement(this, database);
      this.__reserveStatement = new ReserveStatement(this, database);
      new SpareStatement(this, database);
      this.__preparedStmtOfClearById = new MeasurementDeleteBeforeAccessQuery(this, database);
   }

   /**
    * Binds id to the shared statement's one parameter, runs it in a transaction and returns the
    * row count reported by executeUpdateDelete.
    */
   @Override
   public int clearById(long id) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = this.__preparedStmtOfClearById.acquire();
      statement.bindLong(1, id);
      this.__db.beginTransaction();

      int count;
      try {
         count = statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // Release happens in finally so the shared statement is handed back even when execution
         // throws; otherwise it would stay held and could not be reused by the next clearById
         // call.
         this.__preparedStmtOfClearById.release(statement);
      }

      return count;
   }

   /**
    * Sets the plan column to the given flag on every row whose accept is in ids and returns how
    * many rows changed. The SQL text depends on ids.size(), so it is compiled on each call rather
    * than held in a shared statement. Parameter 1 holds the plan value and the ids fill indexes 2
    * through n+1.
    */
   @Override
   public int countMatching(List ids, boolean plan) {
      this.__db.assertNotSuspendingTransaction();
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("UPDATE measurement SET plan = ");
      builder.append("?");
      builder.append(" WHERE accept in (");
      // appendPlaceholders writes one comma-separated ? per id: three ids give "?,?,?", so the
      // text ends "WHERE accept in (?,?,?)". SQLite's host-parameter limit bounds how many ids one
      // call can bind.
      StringUtil.appendPlaceholders(builder, ids.size());
      builder.append(")");
      SupportSQLiteStatement statement = this.__db.compileStatement(builder.toString());
      statement.bindLong(1, plan ? 1L : 0L);
      // Starts at 2 because index 1 already holds plan: for ids [5, null, 9] the loop binds 2 to
      // 5, 3 to NULL and 4 to 9.
      int index = 2;

      for (Long id : (List<Long>) ids) {
         // A null id is bound as SQL NULL. It still uses a placeholder slot, but accept IN (NULL)
         // is never true, so that entry matches no row.
         if (id == null) {
            statement.bindNull(index);
         } else {
            statement.bindLong(index, id);
         }

         ++index;
      }

      this.__db.beginTransaction();

      int count;
      try {
         count = statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return count;
   }

   /**
    * Deletes every row whose accept is in ids and returns how many were deleted. The SQL is
    * compiled per call as in countMatching, but ids start at index 1 because no value precedes
    * them. Null entries are bound as NULL and match nothing.
    */
   @Override
   public int countOf(List ids) {
      this.__db.assertNotSuspendingTransaction();
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("DELETE FROM measurement WHERE accept IN (");
      StringUtil.appendPlaceholders(builder, ids.size());
      builder.append(")");
      SupportSQLiteStatement statement = this.__db.compileStatement(builder.toString());
      int index = 1;

      for (Long id : (List<Long>) ids) {
         if (id == null) {
            statement.bindNull(index);
         } else {
            statement.bindLong(index, id);
         }

         ++index;
      }

      this.__db.beginTransaction();

      int count;
      try {
         count = statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return count;
   }

   /**
    * Returns the row whose pitch_in is closest to the argument, or null when the table is empty.
    * Example: rows with pitch_in 100 and 130 and an argument of 120 give distances 20 and 10, so
    * the 130 row comes back. When two rows tie on distance, this query does not fix which one
    * SQLite picks.
    */
   @Override
   public Entity findById(long pitchIn) {
      // acquire hands out a pooled query sized for one argument; the count must match the ?
      // placeholders, and release in finally returns it to the pool.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM measurement ORDER BY ABS(pitch_in - ?) ASC LIMIT 1", 1);
      query.bindLong(1, pitchIn);
      this.__db.assertNotSuspendingTransaction();
      ScanRecord record = null;
      // false tells DBUtil not to copy the cursor, and null means no cancellation signal; the
      // cursor is closed in finally.
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      try {
         // Column positions are looked up once by name before any row is read;
         // getColumnIndexOrThrow throws if the result lacks one of these columns.
         int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
         int pensIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pens");
         int pitchInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pitch_in");
         int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
         int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
         int hardwareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware");
         int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
         int postingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posting");
         // moveToFirst is false on an empty result, so record stays null and null is returned.
         if (cursor.moveToFirst()) {
            long accept = cursor.getLong(acceptIndex);
            String pens = cursor.isNull(pensIndex) ? null : cursor.getString(pensIndex);
            long pitch = cursor.getLong(pitchInIndex);
            long access = cursor.getLong(accessIndex);
            String acquired = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
            BoundedBuffer hardware = this.sourceSelector.getByIndex(cursor.getInt(hardwareIndex));
            // plan is stored as an integer, and any nonzero value reads as true.
            boolean plan = cursor.getInt(planIndex) != 0;
            Flags posting = this.statusConverter.fromIndex(cursor.getInt(postingIndex));
            record = new ScanRecord(accept, pens, pitch, access, acquired, hardware, plan, posting);
         }
      } finally {
         cursor.close();
         query.release();
      }

      return record;
   }

   /**
    * Returns the row whose accept equals id, or null when none does; a single placeholder in IN
    * behaves like equality. If several rows share that accept value, only the first row the cursor
    * yields is mapped.
    */
   @Override
   public Entity findLatest(long id) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM measurement WHERE accept IN (?)", 1);
      query.bindLong(1, id);
      this.__db.assertNotSuspendingTransaction();
      ScanRecord record = null;
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      try {
         int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
         int pensIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pens");
         int pitchInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pitch_in");
         int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
         int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
         int hardwareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware");
         int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
         int postingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posting");
         if (cursor.moveToFirst()) {
            long accept = cursor.getLong(acceptIndex);
            String pens = cursor.isNull(pensIndex) ? null : cursor.getString(pensIndex);
            long pitchIn = cursor.getLong(pitchInIndex);
            long access = cursor.getLong(accessIndex);
            String acquired = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
            BoundedBuffer hardware = this.sourceSelector.getByIndex(cursor.getInt(hardwareIndex));
            boolean plan = cursor.getInt(planIndex) != 0;
            Flags posting = this.statusConverter.fromIndex(cursor.getInt(postingIndex));
            record = new ScanRecord(accept, pens, pitchIn, access, acquired, hardware, plan, posting);
         }
      } finally {
         cursor.close();
         query.release();
      }

      return record;
   }

   /**
    * Works like findById but only among rows whose pens equals the argument: placeholder 1 is pens
    * and 2 is the pitch target. Returns the mapped ScanRecord typed as Object, or null when no row
    * has that pens.
    */
   @Override
   public Object findNearest(long pitchIn, String pens) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM measurement WHERE pens = ? ORDER BY ABS(pitch_in - ?) ASC LIMIT 1", 2);
      // A null pens is bound as NULL, and pens = NULL is never true in SQL. Passing null therefore
      // always returns null, even when rows with a null pens exist.
      if (pens == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, pens);
      }

      query.bindLong(2, pitchIn);
      this.__db.assertNotSuspendingTransaction();
      Object record = null;
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      try {
         int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
         int pensIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pens");
         int pitchInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pitch_in");
         int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
         int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
         int hardwareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware");
         int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
         int postingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posting");
         if (cursor.moveToFirst()) {
            long accept = cursor.getLong(acceptIndex);
            String pensValue = cursor.isNull(pensIndex) ? null : cursor.getString(pensIndex);
            long pitch = cursor.getLong(pitchInIndex);
            long access = cursor.getLong(accessIndex);
            String acquired = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
            BoundedBuffer hardware = this.sourceSelector.getByIndex(cursor.getInt(hardwareIndex));
            boolean plan = cursor.getInt(planIndex) != 0;
            Flags posting = this.statusConverter.fromIndex(cursor.getInt(postingIndex));
            record = new ScanRecord(accept, pensValue, pitch, access, acquired, hardware, plan, posting);
         }
      } finally {
         cursor.close();
         query.release();
      }

      return record;
   }

   /**
    * Inserts all records through the second insertion adapter in one transaction and returns the
    * row ids Room reports, in input order. If any insert throws, setTransactionSuccessful is
    * skipped and endTransaction discards the whole batch.
    */
   @Override
   public List filterValid(List records) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      List ids;
      try {
         ids = this.__altInsertionAdapterOfScanRecord.insertAndReturnIdsList(records);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return ids;
   }

   /**
    * Returns at most limit rows with matching pens and posting, largest access first. Binding
    * order follows the SQL: 1 pens, 2 posting, 3 limit. A null pens matches no row, so the result
    * is empty.
    */
   @Override
   public List listFilteredLimit(String pens, int posting, int limit) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM measurement WHERE pens = ? AND posting = ? ORDER BY access DESC LIMIT ?", 3);
      if (pens == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, pens);
      }

      query.bindLong(2, (long)posting);
      // SQLite reads a negative LIMIT as no bound, so limit -1 returns every match, while 0
      // returns an empty list.
      query.bindLong(3, (long)limit);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      ArrayList result;
      try {
         int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
         int pensIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pens");
         int pitchInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pitch_in");
         int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
         int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
         int hardwareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware");
         int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
         int postingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posting");
         // The list is sized to the cursor's row count so it does not grow during the loop.
         result = new ArrayList(cursor.getCount());

         // moveToNext walks every row from the start; an empty cursor leaves the list empty rather
         // than null.
         while(cursor.moveToNext()) {
            long accept = cursor.getLong(acceptIndex);
            String pensValue = cursor.isNull(pensIndex) ? null : cursor.getString(pensIndex);
            long pitchIn = cursor.getLong(pitchInIndex);
            long access = cursor.getLong(accessIndex);
            String acquired = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
            BoundedBuffer hardware = this.sourceSelector.getByIndex(cursor.getInt(hardwareIndex));
            boolean plan = cursor.getInt(planIndex) != 0;
            Flags postingValue = this.statusConverter.fromIndex(cursor.getInt(postingIndex));
            result.add(new ScanRecord(accept, pensValue, pitchIn, access, acquired, hardware, plan, postingValue));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   /**
    * Returns the limit rows with the largest access values, in descending order, with no filter.
    * Example: limit 3 over access values 5, 9, 7 and 1 gives 9, 7, 5.
    */
   @Override
   public List listPage(int limit) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM measurement ORDER BY access DESC LIMIT ?", 1);
      query.bindLong(1, (long)limit);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      ArrayList result;
      try {
         int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
         int pensIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pens");
         int pitchInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pitch_in");
         int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
         int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
         int hardwareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware");
         int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
         int postingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posting");
         result = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            long accept = cursor.getLong(acceptIndex);
            String pens = cursor.isNull(pensIndex) ? null : cursor.getString(pensIndex);
            long pitchIn = cursor.getLong(pitchInIndex);
            long access = cursor.getLong(accessIndex);
            String acquired = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
            BoundedBuffer hardware = this.sourceSelector.getByIndex(cursor.getInt(hardwareIndex));
            boolean plan = cursor.getInt(planIndex) != 0;
            Flags posting = this.statusConverter.fromIndex(cursor.getInt(postingIndex));
            result.add(new ScanRecord(accept, pens, pitchIn, access, acquired, hardware, plan, posting));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   /**
    * Returns at most limit rows whose plan matches, largest access first. The flag is bound as 1
    * or 0, the same integer form read back as nonzero-is-true, so a row stored with some other
    * nonzero value reads back true but is not matched by plan = 1.
    */
   @Override
   public List listWithLimit(boolean plan, int limit) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM measurement WHERE plan = ? ORDER BY access DESC LIMIT ?", 2);
      query.bindLong(1, plan ? 1L : 0L);
      query.bindLong(2, (long)limit);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      ArrayList result;
      try {
         int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
         int pensIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pens");
         int pitchInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pitch_in");
         int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
         int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
         int hardwareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware");
         int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
         int postingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posting");
         result = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            long accept = cursor.getLong(acceptIndex);
            String pens = cursor.isNull(pensIndex) ? null : cursor.getString(pensIndex);
            long pitchIn = cursor.getLong(pitchInIndex);
            long access = cursor.getLong(accessIndex);
            String acquired = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
            BoundedBuffer hardware = this.sourceSelector.getByIndex(cursor.getInt(hardwareIndex));
            boolean planValue = cursor.getInt(planIndex) != 0;
            Flags posting = this.statusConverter.fromIndex(cursor.getInt(postingIndex));
            result.add(new ScanRecord(accept, pens, pitchIn, access, acquired, hardware, planValue, posting));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   /**
    * Inserts one record through the first insertion adapter inside a transaction and returns the
    * row id that insertAndReturnId reports.
    */
   @Override
   public long idOf(Entity entity) {
      ScanRecord record = (ScanRecord)entity;
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long id;
      try {
         id = this.__insertionAdapterOfScanRecord.insertAndReturnId(record);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return id;
   }

   /**
    * Runs the shared statement held in __preparedStmtOfClear with id bound at index 1, inside a
    * transaction, and returns its affected row count. The statement is released in finally, as in
    * clearById.
    */
   @Override
   public int indexOf(long id) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = this.__preparedStmtOfClear.acquire();
      statement.bindLong(1, id);
      this.__db.beginTransaction();

      int count;
      try {
         count = statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfClear.release(statement);
      }

      return count;
   }

   /**
    * Returns at most limit rows whose acquired equals the argument, largest access first. A null
    * argument is bound as NULL, and acquired = NULL is never true, so it yields an empty list.
    */
   @Override
   public List search(String acquired, int limit) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM measurement WHERE acquired = ? ORDER BY access DESC LIMIT ?", 2);
      if (acquired == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, acquired);
      }

      query.bindLong(2, (long)limit);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      ArrayList result;
      try {
         int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
         int pensIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pens");
         int pitchInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pitch_in");
         int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
         int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
         int hardwareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware");
         int planIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan");
         int postingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posting");
         result = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            long accept = cursor.getLong(acceptIndex);
            String pens = cursor.isNull(pensIndex) ? null : cursor.getString(pensIndex);
            long pitchIn = cursor.getLong(pitchInIndex);
            long access = cursor.getLong(accessIndex);
            String acquiredValue = cursor.isNull(acquiredIndex) ? null : cursor.getString(acquiredIndex);
            BoundedBuffer hardware = this.sourceSelector.getByIndex(cursor.getInt(hardwareIndex));
            boolean plan = cursor.getInt(planIndex) != 0;
            Flags posting = this.statusConverter.fromIndex(cursor.getInt(postingIndex));
            result.add(new ScanRecord(accept, pens, pitchIn, access, acquiredValue, hardware, plan, posting));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   /**
    * Inserts the whole list through the first insertion adapter in one transaction and returns the
    * row ids in input order. One failing insert rolls back the batch, because
    * setTransactionSuccessful is never reached.
    */
   @Override
   public List sortedCopy(List records) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      List ids;
      try {
         ids = this.__insertionAdapterOfScanRecord.insertAndReturnIdsList(records);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return ids;
   }

   /**
    * Updates the stored row that matches the record through the update adapter and returns the
    * count that handle reports. Adding 0 leaves the count unchanged, and 0 means no row matched.
    */
   @Override
   public int rankOf(Entity entity) {
      ScanRecord record = (ScanRecord)entity;
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      int count;
      try {
         count = this.__updateAdapterOfScanRecord.handle(record) + 0;
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return count;
   }

   /**
    * Inserts one record through the second insertion adapter inside a transaction and returns the
    * row id that insertAndReturnId reports, as idOf does with the first adapter.
    */
   @Override
   public long timestampOf(Entity entity) {
      ScanRecord record = (ScanRecord)entity;
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long id;
      try {
         id = this.__altInsertionAdapterOfScanRecord.insertAndReturnId(record);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return id;
   }
}
