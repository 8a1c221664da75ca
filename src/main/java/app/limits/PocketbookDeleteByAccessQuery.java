/*
 * Reusable delete for pocketbook rows by access value; with a single placeholder, IN (?) matches
 * exactly as access = ? would.
 */
package app.limits;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class PocketbookDeleteByAccessQuery extends SharedSQLiteStatement {
   public PocketbookDeleteByAccessQuery(ThrottleDaoImpl dao, RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      return "DELETE FROM pocketbook WHERE access IN (?)";
   }
}
