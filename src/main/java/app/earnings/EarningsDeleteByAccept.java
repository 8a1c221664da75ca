/*
 * A reusable Room statement that deletes the earnings rows whose accept column equals the single
 * value the caller binds.
 */
package app.earnings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class EarningsDeleteByAccept extends SharedSQLiteStatement {
   public EarningsDeleteByAccept(EarningDaoImpl earningDao, RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      return "DELETE FROM earnings WHERE accept = ?";
   }
}
