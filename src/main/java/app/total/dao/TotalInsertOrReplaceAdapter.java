/*
 * Room insertion adapter that writes a TransactionRow into the total table and overwrites any
 * conflicting row. bind maps the entity's eight getters, in order, onto the eight placeholders of
 * createQuery.
 */
package app.total.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chucker.transform.TransactionRow;

public class TotalInsertOrReplaceAdapter extends EntityInsertionAdapter {
  public TotalInsertOrReplaceAdapter(TotalDao _database, RoomDatabase __db) {
    super(__db);
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Object entity) {
    final TransactionRow _entity = (TransactionRow) entity;
    // The id goes through nullif(?, 0) in the query, so an id of 0 is stored as NULL.
    statement.bindLong(1, _entity.getId());
    // Nullable fields are bound as SQL NULL when absent, instead of being passed to bindString or
    // bindLong.
    if (_entity.getLabel() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, _entity.getLabel());
    }
    // The timestamp is bound without a null check.
    statement.bindLong(3, _entity.getTimestamp());
    if (_entity.getPath() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, _entity.getPath());
    }
    if (_entity.getSize() == null) {
      statement.bindNull(5);
    } else {
      statement.bindLong(5, _entity.getSize());
    }
    if (_entity.getContentType() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, _entity.getContentType());
    }
    if (_entity.getDurationMs() == null) {
      statement.bindNull(7);
    } else {
      statement.bindLong(7, _entity.getDurationMs());
    }
    // Boolean flag is stored as an integer: true gives 1, false gives 0, and null gives NULL.
    final Integer _tmp;
    if (_entity.getFlag() == null) {
      _tmp = null;
    } else {
      _tmp = _entity.getFlag() ? 1 : 0;
    }
    if (_tmp == null) {
      statement.bindNull(8);
    } else {
      statement.bindLong(8, _tmp);
    }
  }

  @Override
  public String createQuery() {
    // Column order must match the bind indexes 1 to 8. OR REPLACE deletes the conflicting row
    // before inserting this one.
    return "INSERT OR REPLACE INTO `total` (`accept`,`accompany`,`access`,`acquired`,`plaza`,`neighborhood`,`prompts`,`rating`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
  }
}
