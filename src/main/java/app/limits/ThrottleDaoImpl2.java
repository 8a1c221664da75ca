/*
 * Reads and writes the throttle table through Room. The list, lookup and sum queries turn each row
 * into a User. Insert, update and delete go through adapters and shared statements built once in
 * the constructor. Each write method, and each wrapper that calls a read helper, calls
 * beginTransaction, marks success only after the work returns, and ends the transaction in
 * finally. The read helpers close their cursor and release their pooled RoomSQLiteQuery before
 * returning, so callers get plain lists or objects with no cursor left open.
 */
package app.limits;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import app.dispatcher.Dispatcher;
import app.mapper.Entity;
import app.resume.SuspendBase;
import app.scan.ScanStrategyProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThrottleDaoImpl2 extends SuspendBase {
   /**
    * Turns the integer profile_requests column into a Dispatcher when rows are read; sumScores
    * compares Dispatcher.value with the same column.
    */
   public final ScanStrategyProvider profileConverter = new ScanStrategyProvider();
   public final RoomDatabase database;
   public final EntityInsertionAdapter insertAdapter;
   public final EntityInsertionAdapter replaceAdapter;
   public final EntityDeletionOrUpdateAdapter updateAdapter;
   public final EntityDeletionOrUpdateAdapter deleteAdapter;
   public final SharedSQLiteStatement purgeOldQuery;
   public final SharedSQLiteStatement deleteByIdQuery;
   public final SharedSQLiteStatement deleteByAccessQuery;
   public final SharedSQLiteStatement deleteByAcquiredQuery;

   /**
    * Each adapter and statement is tied to this database. Go by the types assigned here, not the
    * field names: for example, deleteAdapter holds a ThrottleUpdateAdapter and deleteByIdQuery
    * holds a ThrottleDeleteAccessBeforeQuery.
    */
   public ThrottleDaoImpl2(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new ThrottleInsertIgnoreStatement(this, database);
      this.replaceAdapter = new ThrottleInsertReplaceStatement(this, database);
      this.updateAdapter = new ThrottleDeleteByAcceptAdapter(this, database);
      this.deleteAdapter = new ThrottleUpdateAdapter(this, database);
      this.purgeOldQuery = new ThrottleDeleteByAccessInQuery(this, database);
      this.deleteByIdQuery = new ThrottleDeleteAccessBeforeQuery(this, database);
      this.deleteByAccessQuery = new ThrottleDeleteAcceptEqualsQuery(this, database);
      this.deleteByAcquiredQuery = new ThrottleDeleteAcquiredEqualsQuery(this, database);
      new ThrottleClearQuery(this, database);
   }

   /**
    * Runs listPage inside a transaction. If listPage throws, setTransactionSuccessful is skipped
    * and endTransaction in finally closes the transaction without marking it successful.
    */
   @Override
   public List listWithLimit(boolean flag, int limit) {
      this.database.beginTransaction();

      List result;
      try {
         result = this.listPage(limit);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return result;
   }

   /**
    * Deletes the throttle rows whose accept is in ids and returns how many were removed.
    */
   @Override
   public int countOf(List ids) {
      this.database.assertNotSuspendingTransaction();
      // The SQL is built on each call because the placeholder count equals ids.size(). Three ids
      // give IN (?,?,?), while an empty list gives IN (), which SQLite accepts; it matches
      // nothing, so 0 is returned.
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("DELETE FROM throttle WHERE accept IN (");
      int count = ids.size();
      StringUtil.appendPlaceholders(builder, count);
      builder.append(")");
      SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
      int index = 1;

      Iterator iterator;
      // Placeholders are 1-based, so index starts at 1 and moves with the iterator. A null id is
      // bound as NULL, which IN never matches.
      for(iterator = ids.iterator(); iterator.hasNext(); ++index) {
         Long id = (Long)iterator.next();
         if (id == null) {
            statement.bindNull(index);
         } else {
            statement.bindLong(index, id);
         }
      }

      // Binding finishes before the transaction opens, so an element that is not a Long throws
      // ClassCastException before any transaction starts.
      this.database.beginTransaction();

      int deleted;
      try {
         deleted = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return deleted;
   }

   /**
    * Returns the same rows as listPage(limit), read inside a transaction.
    */
   @Override
   public List listFilteredLimit(String filter, int offset, int limit) {
      this.database.beginTransaction();

      List result;
      try {
         result = this.listPage(limit);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return result;
   }

   @Override
   public int clearById(long id) {
      return 0;
   }

   /**
    * Stores the entity with the adapter held in replaceAdapter and returns the row id. The entity
    * must be a User, or the cast throws before any transaction starts.
    */
   @Override
   public long idOf(Entity entity) {
      User user = (User)entity;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long id;
      try {
         id = this.replaceAdapter.insertAndReturnId(user);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return id;
   }

   /**
    * Binds access to the shared statement in deleteByIdQuery, runs it in a transaction and returns
    * the number of rows changed.
    */
   @Override
   public int indexOf(long access) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = this.deleteByIdQuery.acquire();
      statement.bindLong(1, access);
      this.database.beginTransaction();

      int deleted;
      try {
         deleted = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         // release sits in finally so the shared statement is handed back even when execution
         // throws.
         this.deleteByIdQuery.release(statement);
      }

      return deleted;
   }

   @Override
   public int countMatching(List items, boolean flag) {
      return 0;
   }

   /**
    * Inserts every item with the adapter in insertAdapter inside a single transaction and returns
    * one row id per item. If any insert throws, the transaction is never marked successful, so
    * none of the inserts commit.
    */
   @Override
   public List filterValid(List items) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      List ids;
      try {
         ids = this.insertAdapter.insertAndReturnIdsList(items);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return ids;
   }

   /**
    * Reads up to limit throttle rows into User objects. There is no ORDER BY, so the row order is
    * whatever SQLite produces. SQLite treats a negative LIMIT as no limit, so -1 returns every
    * row.
    */
   @Override
   public List listPage(int limit) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM throttle LIMIT ?", 1);
      query.bindLong(1, (long)limit);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      ArrayList result;
      try {
         // Column positions are looked up by name once, before the loop. A missing column throws
         // IllegalArgumentException instead of reading the wrong field.
         int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
         int scoredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scored");
         int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
         int profileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profile_requests");
         int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
         int unpackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unpack");
         int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
         // getCount sizes the list to the result up front, so it does not grow while being filled.
         result = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            long accept = cursor.getLong(acceptIndex);
            long scored = cursor.getLong(scoredIndex);
            long access = cursor.getLong(accessIndex);
            int profileCode = cursor.getInt(profileIndex);
            // The stored integer code is turned back into a Dispatcher by profileConverter.
            Dispatcher profile = this.profileConverter.getStrategy(profileCode);
            String username;
            // Each nullable text column is checked with isNull first, so SQL NULL stays Java null.
            if (cursor.isNull(usernameIndex)) {
               username = null;
            } else {
               username = cursor.getString(usernameIndex);
            }

            String unpack;
            if (cursor.isNull(unpackIndex)) {
               unpack = null;
            } else {
               unpack = cursor.getString(unpackIndex);
            }

            String acquired;
            if (cursor.isNull(acquiredIndex)) {
               acquired = null;
            } else {
               acquired = cursor.getString(acquiredIndex);
            }

            result.add(new User(accept, scored, access, profile, username, unpack, acquired));
         }
      } finally {
         // Closing the cursor and releasing the pooled query in finally frees both on success and
         // on error.
         cursor.close();
         query.release();
      }

      return result;
   }

   /**
    * Returns the row whose accept equals id as a User, reading only the first row. It uses the
    * same column mapping as listPage.
    */
   @Override
   public Entity findLatest(long id) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM throttle WHERE accept IN (?)", 1);
      query.bindLong(1, id);
      this.database.assertNotSuspendingTransaction();
      User result = null;
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      try {
         int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
         int scoredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scored");
         int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
         int profileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profile_requests");
         int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
         int unpackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unpack");
         int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
         // moveToFirst is false on an empty result, so result stays null.
         if (cursor.moveToFirst()) {
            long accept = cursor.getLong(acceptIndex);
            long scored = cursor.getLong(scoredIndex);
            long access = cursor.getLong(accessIndex);
            int profileCode = cursor.getInt(profileIndex);
            Dispatcher profile = this.profileConverter.getStrategy(profileCode);
            String username;
            if (cursor.isNull(usernameIndex)) {
               username = null;
            } else {
               username = cursor.getString(usernameIndex);
            }

            String unpack;
            if (cursor.isNull(unpackIndex)) {
               unpack = null;
            } else {
               unpack = cursor.getString(unpackIndex);
            }

            String acquired;
            if (cursor.isNull(acquiredIndex)) {
               acquired = null;
            } else {
               acquired = cursor.getString(acquiredIndex);
            }

            result = new User(accept, scored, access, profile, username, unpack, acquired);
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   /**
    * Stores all items with the adapter in replaceAdapter inside one transaction and returns their
    * row ids in item order.
    */
   @Override
   public List sortedCopy(List items) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      List ids;
      try {
         ids = this.replaceAdapter.insertAndReturnIdsList(items);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return ids;
   }

   /**
    * Returns findById(timestamp), run inside a transaction: the User nearest by access, or null.
    */
   @Override
   public Object findNearest(long timestamp, String filter) {
      this.database.beginTransaction();

      User result;
      try {
         result = this.findById(timestamp);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return result;
   }

   /**
    * Passes the User to the adapter held in deleteAdapter and returns the number of rows it
    * affected; adding 0 leaves the count unchanged.
    */
   @Override
   public int rankOf(Entity entity) {
      User user = (User)entity;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      int updated;
      try {
         updated = this.deleteAdapter.handle(user) + 0;
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return updated;
   }

   /**
    * Inserts one User with the adapter in insertAdapter and returns its row id, inside a
    * transaction.
    */
   @Override
   public long timestampOf(Entity entity) {
      User user = (User)entity;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long id;
      try {
         id = this.insertAdapter.insertAndReturnId(user);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return id;
   }

   /**
    * Returns up to limit rows whose acquired column equals acquiredFilter, using the same row
    * mapping as listPage.
    */
   @Override
   public List search(String acquiredFilter, int limit) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM throttle WHERE acquired = ? LIMIT ?", 2);
      // A null filter is bound as NULL. In SQL, acquired = NULL is never true, so such a call
      // returns an empty list.
      if (acquiredFilter == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, acquiredFilter);
      }

      query.bindLong(2, (long)limit);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      ArrayList result;
      try {
         int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
         int scoredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scored");
         int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
         int profileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profile_requests");
         int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
         int unpackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unpack");
         int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
         result = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            long accept = cursor.getLong(acceptIndex);
            long scored = cursor.getLong(scoredIndex);
            long access = cursor.getLong(accessIndex);
            int profileCode = cursor.getInt(profileIndex);
            Dispatcher profile = this.profileConverter.getStrategy(profileCode);
            String username;
            if (cursor.isNull(usernameIndex)) {
               username = null;
            } else {
               username = cursor.getString(usernameIndex);
            }

            String unpack;
            if (cursor.isNull(unpackIndex)) {
               unpack = null;
            } else {
               unpack = cursor.getString(unpackIndex);
            }

            String acquired;
            if (cursor.isNull(acquiredIndex)) {
               acquired = null;
            } else {
               acquired = cursor.getString(acquiredIndex);
            }

            result.add(new User(accept, scored, access, profile, username, unpack, acquired));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   /**
    * Returns the row whose access is closest to timestamp, or null when the table is empty.
    * Example: access values 100 and 250 with timestamp 180 give distances 80 and 70, so the 250
    * row wins. Ties have no defined winner.
    */
   @Override
   public User findById(long timestamp) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM throttle ORDER BY ABS(access - ?) ASC LIMIT 1", 1);
      query.bindLong(1, timestamp);
      this.database.assertNotSuspendingTransaction();
      User result = null;
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      try {
         int acceptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accept");
         int scoredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scored");
         int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access");
         int profileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profile_requests");
         int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
         int unpackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unpack");
         int acquiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acquired");
         if (cursor.moveToFirst()) {
            long accept = cursor.getLong(acceptIndex);
            long scored = cursor.getLong(scoredIndex);
            long access = cursor.getLong(accessIndex);
            int profileCode = cursor.getInt(profileIndex);
            Dispatcher profile = this.profileConverter.getStrategy(profileCode);
            String username;
            if (cursor.isNull(usernameIndex)) {
               username = null;
            } else {
               username = cursor.getString(usernameIndex);
            }

            String unpack;
            if (cursor.isNull(unpackIndex)) {
               unpack = null;
            } else {
               unpack = cursor.getString(unpackIndex);
            }

            String acquired;
            if (cursor.isNull(acquiredIndex)) {
               acquired = null;
            } else {
               acquired = cursor.getString(acquiredIndex);
            }

            result = new User(accept, scored, access, profile, username, unpack, acquired);
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   /**
    * Sums scored over rows whose access is strictly greater than the bound, narrowed to one
    * profile when profile is not null. Example: with a bound of 1000, rows (access 1000, scored 5)
    * and (access 1001, scored 7) give 7. The aggregate always returns one row; when no rows match,
    * SUM gives NULL.
    */
   public static long sumScores(ThrottleDaoImpl2 dao, long access, Dispatcher profile) {
      long sum = 0L;
      if (profile == null) {
         RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT SUM(scored) FROM throttle WHERE access > ?", 1);
         query.bindLong(1, access);
         dao.database.assertNotSuspendingTransaction();
         Cursor cursor = DBUtil.query(dao.database, query, false, null);

         try {
            if (cursor.moveToFirst()) {
               sum = cursor.getLong(0);
            }
         } finally {
            cursor.close();
            query.release();
         }
      } else {
         // Dispatcher.value is the integer matched against profile_requests, the same code
         // profileConverter decodes on reads.
         int profileCode = profile.value;
         RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT SUM(scored) FROM throttle WHERE access > ? AND profile_requests = ?", 2);
         query.bindLong(1, access);
         query.bindLong(2, (long)profileCode);
         dao.database.assertNotSuspendingTransaction();
         Cursor cursor = DBUtil.query(dao.database, query, false, null);

         try {
            if (cursor.moveToFirst()) {
               sum = cursor.getLong(0);
            }
         } finally {
            cursor.close();
            query.release();
         }
      }

      return sum;
   }

   /**
    * Runs sumScores in a transaction. If the query throws, the transaction ends without being
    * marked successful.
    */
   public long sumScoredInTransaction(long access, Dispatcher profile) {
      this.database.beginTransaction();

      long sum;
      try {
         sum = sumScores(this, access, profile);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return sum;
   }
}
