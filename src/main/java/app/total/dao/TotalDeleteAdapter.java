/*
 * Room deletion adapter that removes a TransactionRow from the total table by matching the row's
 * id against the accept column.
 */
package app.total.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chucker.transform.TransactionRow;

public class TotalDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public TotalDeleteAdapter(TotalDao _database, RoomDatabase __db) {
    super(__db);
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Object entity) {
    final TransactionRow _entity = (TransactionRow) entity;
    // Fills the single placeholder in createQuery; SQLite bind indexes start at 1.
    statement.bindLong(1, _entity.getId());
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `total` WHERE `accept` = ?";
  }
}
