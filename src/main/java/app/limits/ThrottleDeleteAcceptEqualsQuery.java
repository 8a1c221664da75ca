/*
 * Reusable Room statement deleting throttle rows whose accept equals the one bound value; a bound
 * NULL matches no row.
 */
package app.limits;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ThrottleDeleteAcceptEqualsQuery extends SharedSQLiteStatement {
    public ThrottleDeleteAcceptEqualsQuery(ThrottleDaoImpl2 account, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM throttle WHERE accept = ?";
    }
}
