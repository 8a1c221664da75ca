/*
 * A reusable Room statement that deletes earnings rows whose access is below the bound value;
 * binding 100 removes access 99 but keeps 100.
 */
package app.earnings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class EarningsDeleteBeforeAccess extends SharedSQLiteStatement {
   public EarningsDeleteBeforeAccess(EarningDaoImpl earningDao, RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      return "DELETE FROM earnings WHERE access < ?";
   }
}
