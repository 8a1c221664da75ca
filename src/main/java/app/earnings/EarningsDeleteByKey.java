/*
 * A Room adapter that deletes a given Earning by matching its accept column, the same key the
 * update statement uses in its WHERE clause.
 */
package app.earnings;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.detail.Earning;

public class EarningsDeleteByKey extends EntityDeletionOrUpdateAdapter<Earning> {
   public EarningsDeleteByKey(EarningDaoImpl earningDao, RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      return "DELETE FROM `earnings` WHERE `accept` = ?";
   }

   @Override
   public void bind(SupportSQLiteStatement statement, Earning entity) {
      // Only accept is bound, so the row whose accept equals the entity's is removed.
      statement.bindLong(1, entity.accept);
   }
}
