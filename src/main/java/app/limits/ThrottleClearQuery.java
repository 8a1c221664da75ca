/*
 * Reusable statement that deletes every row of the throttle table; it binds no arguments.
 */
package app.limits;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ThrottleClearQuery extends SharedSQLiteStatement {
   public ThrottleClearQuery(ThrottleDaoImpl2 dao, RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      return "DELETE FROM throttle";
   }
}
