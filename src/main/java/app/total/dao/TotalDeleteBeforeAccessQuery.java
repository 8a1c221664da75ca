/*
 * Reusable Room statement that deletes total rows whose access value is below the one the caller
 * binds.
 */
package app.total.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class TotalDeleteBeforeAccessQuery extends SharedSQLiteStatement {
  public TotalDeleteBeforeAccessQuery(TotalDao _database, RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // The comparison is strict, so rows whose access equals the bound value survive.
    return "DELETE FROM total WHERE access < ?";
  }
}
