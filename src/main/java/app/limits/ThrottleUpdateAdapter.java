/*
 * Room update adapter for throttle that binds all seven columns of a User, then binds accept again
 * as the WHERE key. UPDATE OR ABORT means a constraint violation undoes this statement's change
 * and raises an exception.
 */
package app.limits;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class ThrottleUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final ThrottleDaoImpl2 account;

    public ThrottleUpdateAdapter(ThrottleDaoImpl2 account, RoomDatabase roomDatabase) {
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
        // profileRequests must be non-null, or reading its value throws; its int goes into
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
        // The eighth argument selects the row; because it equals the accept bound first, the key
        // never changes. For example, a User with accept 42 rewrites the row with accept 42, and
        // no row changes when none has that accept.
        supportSQLiteStatement.bindLong(8, value.accept);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `throttle` SET `accept` = ?,`scored` = ?,`access` = ?,`profile_requests` = ?,`username` = ?,`unpack` = ?,`acquired` = ? WHERE `accept` = ?";
    }
}
