/*
 * A Room insertion adapter that writes an Earning into the earnings table; because of OR IGNORE,
 * SQLite skips a row whose insert would break a constraint, such as a duplicate key, and raises no
 * error. bind fills fifteen placeholders in the same order as the query's column list, so the
 * column order and the bind indices must change together.
 */
package app.earnings;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.detail.Earning;

public class EarningsInsertIgnore extends EntityInsertionAdapter<Earning> {
   public EarningsInsertIgnore(EarningDaoImpl earningDao, RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      // nullif(?, 0) stores NULL when the bound accept is 0 and the value itself otherwise; for
      // example, 0 becomes NULL and 7 stays 7.
      return "INSERT OR IGNORE INTO `earnings` (`accept`,`neighborhood`,`collect`,`rate`,`other`,`bank`,`bid`,`username`,`disabled`,`go`,`good`,`invitees`,`access`,`acquired`,`transfer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public void bind(SupportSQLiteStatement statement, Earning entity) {
      statement.bindLong(1, entity.accept);
      // Each nullable string field is checked first and bound as SQL NULL when absent, otherwise
      // as text.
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

      // disabled is bound directly as a number, with no null check.
      statement.bindLong(9, entity.disabled);
      if (entity.go == null) {
         statement.bindNull(10);
      } else {
         statement.bindString(10, entity.go);
      }

      // Booleans are stored as integers, so good = true binds 1 and false binds 0.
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

   }
}
