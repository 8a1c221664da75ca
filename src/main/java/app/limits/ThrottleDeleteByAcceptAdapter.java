/*
 * Room deletion adapter for throttle: for each User handed to it, it binds that User's accept as
 * the only argument, removing the row with that accept. A non-User argument throws
 * ClassCastException.
 */
package app.limits;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class ThrottleDeleteByAcceptAdapter extends EntityDeletionOrUpdateAdapter {
    public ThrottleDeleteByAcceptAdapter(ThrottleDaoImpl2 account, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object value) {
        supportSQLiteStatement.bindLong(1, ((User) value).accept);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `throttle` WHERE `accept` = ?";
    }
}
