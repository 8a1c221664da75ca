/*
 * Reusable delete for pocketbook rows whose plan is 1 and whose access is strictly below the
 * bound. For example, a bound of 100 removes access 99 but keeps access 100.
 */
package app.limits;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class PocketbookPurgeQuery extends SharedSQLiteStatement {
   public PocketbookPurgeQuery(ThrottleDaoImpl dao, RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      return "DELETE FROM pocketbook WHERE plan = 1 AND access < ?";
   }
}
