/*
 * Reusable Room statement that deletes total rows whose access value is in the list.
 */
package app.total.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class TotalDeleteInAccessQuery extends SharedSQLiteStatement {
  public TotalDeleteInAccessQuery(TotalDao _database, RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // The list holds one placeholder, so each execution matches exactly one bound value.
    return "DELETE FROM total WHERE access IN (?)";
  }
}
