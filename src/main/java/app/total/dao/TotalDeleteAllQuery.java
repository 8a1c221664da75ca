/*
 * Reusable Room statement that deletes every row of the total table and needs no bound arguments.
 */
package app.total.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class TotalDeleteAllQuery extends SharedSQLiteStatement {
  public TotalDeleteAllQuery(TotalDao _database, RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM total";
  }
}
