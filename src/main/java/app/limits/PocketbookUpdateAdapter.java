/*
 * Updates one pocketbook row from a ProgressSnapshot, rewriting all eight columns and finding the
 * row by accept. With OR ABORT, a constraint violation stops the statement and undoes its changes.
 */
package app.limits;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.codes.Flags;
import app.store.StatusConverter;

public class PocketbookUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   public final ThrottleDaoImpl dao;

   public PocketbookUpdateAdapter(ThrottleDaoImpl dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
   }

   @Override
   public void bind(SupportSQLiteStatement statement, Object item) {
      ProgressSnapshot snapshot = (ProgressSnapshot)item;
      // No nullif is applied here, so a start time of 0 writes 0 into accept and matches accept =
      // 0.
      statement.bindLong(1, snapshot.getStartTime());
      statement.bindLong(2, snapshot.getAttempt());
      if (snapshot.getUrl() == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, snapshot.getUrl());
      }

      statement.bindLong(4, snapshot.getDuration());
      statement.bindLong(5, snapshot.getSize());
      if (snapshot.getName() == null) {
         statement.bindNull(6);
      } else {
         statement.bindString(6, snapshot.getName());
      }

      statement.bindLong(7, (long)(snapshot.getCancelled() ? 1 : 0));
      StatusConverter converter = this.dao.statusConverter;
      Flags state = snapshot.getState();
      converter.getClass();
      statement.bindLong(8, state.getBits());
      // Placeholder 9 is the WHERE key and repeats the start time, so the matched row keeps its
      // accept value.
      statement.bindLong(9, snapshot.getStartTime());
   }

   @Override
   public String createQuery() {
      return "UPDATE OR ABORT `pocketbook` SET `accept` = ?,`user_login` = ?,`pens` = ?,`pitch_in` = ?,`access` = ?,`acquired` = ?,`plan` = ?,`posting` = ? WHERE `accept` = ?";
   }
}
