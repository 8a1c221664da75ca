/*
 * Deletes one pocketbook row per ProgressSnapshot entity, matching the accept column against the
 * snapshot's start time.
 */
package app.limits;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class PocketbookDeleteAdapter extends EntityDeletionOrUpdateAdapter {
   public PocketbookDeleteAdapter(ThrottleDaoImpl dao, RoomDatabase database) {
      super(database);
   }

   /**
    * The start time fills the only placeholder; the insert adapters write this same value into
    * accept.
    */
   @Override
   public void bind(SupportSQLiteStatement statement, Object item) {
      statement.bindLong(1, ((ProgressSnapshot)item).getStartTime());
   }

   @Override
   public String createQuery() {
      return "DELETE FROM `pocketbook` WHERE `accept` = ?";
   }
}
