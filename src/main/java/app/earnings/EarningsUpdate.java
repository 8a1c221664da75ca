/*
 * A Room update adapter that overwrites all fifteen columns of the earnings row matched by the
 * entity's accept value. With UPDATE OR ABORT, SQLite abandons the statement if a constraint is
 * violated. bind fills sixteen placeholders: the fifteen SET values in column order, then accept
 * again for the WHERE clause.
 */
package app.earnings;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.detail.Earning;

public class EarningsUpdate extends EntityDeletionOrUpdateAdapter<Earning> {
   public EarningsUpdate(EarningDaoImpl earningDao, RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      // accept appears in both SET and WHERE; since both take the entity's same value, the key of
      // the row does not change.
      return "UPDATE OR ABORT `earnings` SET `accept` = ?,`neighborhood` = ?,`collect` = ?,`rate` = ?,`other` = ?,`bank` = ?,`bid` = ?,`username` = ?,`disabled` = ?,`go` = ?,`good` = ?,`invitees` = ?,`access` = ?,`acquired` = ?,`transfer` = ? WHERE `accept` = ?";
   }

   @Override
   public void bind(SupportSQLiteStatement statement, Earning entity) {
      statement.bindLong(1, entity.accept);
      // String fields become SQL NULL when null and text otherwise, so a cleared field erases the
      // stored value.
      if (entity.neighborhood == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, entity.neighborhood);
      }

      if (entity.collect == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, entity.collect);
      }

      if (entity.rate == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, entity.rate);
      }

      if (entity.other == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, entity.other);
      }

      if (entity.bank == null) {
         statement.bindNull(6);
      } else {
         statement.bindString(6, entity.bank);
      }

      if (entity.bid == null) {
         statement.bindNull(7);
      } else {
         statement.bindString(7, entity.bid);
      }

      if (entity.username == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, entity.username);
      }

      statement.bindLong(9, entity.disabled);
      if (entity.go == null) {
         statement.bindNull(10);
      } else {
         statement.bindString(10, entity.go);
      }

      // good and invitees are stored as 1 or 0.
      statement.bindLong(11, entity.good ? 1L : 0L);
      statement.bindLong(12, entity.invitees ? 1L : 0L);
      statement.bindLong(13, entity.access);
      if (entity.acquired == null) {
         statement.bindNull(14);
      } else {
         statement.bindString(14, entity.acquired);
      }

      if (entity.transfer == null) {
         statement.bindNull(15);
      } else {
         statement.bindString(15, entity.transfer);
      }

      // Placeholder 16 is the WHERE key; left unbound, it would stay NULL, and accept = NULL
      // matches no row.
      statement.bindLong(16, entity.accept);
   }
}
