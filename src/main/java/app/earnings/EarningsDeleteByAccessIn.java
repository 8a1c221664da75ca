/*
 * A reusable Room statement that deletes earnings rows whose access matches the bound value; the
 * IN list holds one placeholder.
 */
package app.earnings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class EarningsDeleteByAccessIn extends SharedSQLiteStatement {
   public EarningsDeleteByAccessIn(EarningDaoImpl earningDao, RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      return "DELETE FROM earnings WHERE access IN (?)";
   }
}
