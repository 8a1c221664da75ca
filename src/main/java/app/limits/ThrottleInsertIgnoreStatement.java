/*
 * Binds a User into the seven parameters of an insert-or-ignore into throttle, in the column order
 * the SQL lists: accept, scored, access, profile_requests, username, unpack, acquired. Room calls
 * bind once per entity, so a row that would break a table constraint is skipped rather than
 * written.
 */
package app.limits;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class ThrottleInsertIgnoreStatement extends EntityInsertionAdapter {
    public final ThrottleDaoImpl2 account;

    public ThrottleInsertIgnoreStatement(ThrottleDaoImpl2 account, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.account = account;
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
        User value = (User) o;
        supportSQLiteStatement.bindLong(1, value.accept);
        supportSQLiteStatement.bindLong(2, value.scored);
        supportSQLiteStatement.bindLong(3, value.access);
        // null check on the converter
        account.profileConverter.getClass();
        // profileRequests must be non-null, or reading its value throws; that int is stored in
        // profile_requests.
        supportSQLiteStatement.bindLong(4, value.profileRequests.value);
        if (value.username == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, value.username);
        }
        if (value.unpack == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, value.unpack);
        }
        if (value.acquired == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, value.acquired);
        }
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) stores NULL in place of a bound accept of 0, so a User with accept 0 never
        // writes 0 to that column.
        return "INSERT OR IGNORE INTO `throttle` (`accept`,`scored`,`access`,`profile_requests`,`username`,`unpack`,`acquired`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
