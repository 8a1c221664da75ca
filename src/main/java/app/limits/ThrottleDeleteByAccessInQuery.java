/*
 * Reusable Room statement deleting throttle rows whose access matches the one bound value; IN with
 * a single placeholder behaves as equality.
 */
package app.limits;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ThrottleDeleteByAccessInQuery extends SharedSQLiteStatement {
    public ThrottleDeleteByAccessInQuery(ThrottleDaoImpl2 account, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM throttle WHERE access IN (?)";
    }
}
