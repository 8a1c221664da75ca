/*
 * A reusable Room statement that deletes earnings rows whose acquired column equals the bound
 * value, which callers bind before executing.
 */
package app.earnings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class EarningsDeleteByAcquired extends SharedSQLiteStatement {
   public EarningsDeleteByAcquired(EarningDaoImpl earningDao, RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      return "DELETE FROM earnings WHERE acquired = ?";
   }
}
