/*
 * Reusable Room statement that deletes total rows whose accept column equals the single value the
 * caller binds.
 */
package app.total.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class TotalDeleteByAcceptQuery extends SharedSQLiteStatement {
  public TotalDeleteByAcceptQuery(TotalDao _database, RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // Index 1 is the only placeholder to bind.
    return "DELETE FROM total WHERE accept = ?";
  }
}
