/*
 * A Room statement that deletes every row from the earnings table, compiled once and reused across
 * calls.
 */
package app.earnings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class EarningsDeleteAll extends SharedSQLiteStatement {
   public EarningsDeleteAll(EarningDaoImpl earningDao, RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      return "DELETE FROM earnings";
   }
}
