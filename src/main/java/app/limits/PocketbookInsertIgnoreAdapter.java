/*
 * Inserts ProgressSnapshot entities into pocketbook, and SQLite's OR IGNORE skips any row that
 * would break a table constraint. bind maps eight getters to the eight listed columns in order.
 */
package app.limits;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.codes.Flags;
import app.store.StatusConverter;

public class PocketbookInsertIgnoreAdapter extends EntityInsertionAdapter {
   public final ThrottleDaoImpl dao;

   public PocketbookInsertIgnoreAdapter(ThrottleDaoImpl dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
   }

   @Override
   public void bind(SupportSQLiteStatement statement, Object item) {
      ProgressSnapshot snapshot = (ProgressSnapshot)item;
      // Placeholder 1 passes through nullif(?, 0), so a start time of 0 is stored as NULL in
      // accept rather than as 0.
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

      // plan stores the cancelled flag as 1 or 0, and posting stores the state's raw bits.
      statement.bindLong(7, (long)(snapshot.getCancelled() ? 1 : 0));
      // getClass() on the converter throws NullPointerException if the dao's statusConverter is
      // null; its result is not used.
      StatusConverter converter = this.dao.statusConverter;
      Flags state = snapshot.getState();
      converter.getClass();
      statement.bindLong(8, state.getBits());
   }

   @Override
   public String createQuery() {
      return "INSERT OR IGNORE INTO `pocketbook` (`accept`,`user_login`,`pens`,`pitch_in`,`access`,`acquired`,`plan`,`posting`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
   }
}
