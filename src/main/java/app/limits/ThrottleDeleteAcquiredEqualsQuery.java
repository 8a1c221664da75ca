/*
 * Reusable Room statement deleting throttle rows whose acquired equals the one bound value; a
 * bound NULL matches no row.
 */
package app.limits;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ThrottleDeleteAcquiredEqualsQuery extends SharedSQLiteStatement {
    public ThrottleDeleteAcquiredEqualsQuery(ThrottleDaoImpl2 account, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM throttle WHERE acquired = ?";
    }
}
