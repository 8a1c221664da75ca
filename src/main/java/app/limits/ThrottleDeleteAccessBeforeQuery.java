/*
 * Reusable Room statement deleting throttle rows with access strictly below the bound value: with
 * 100 bound, 99 goes and 100 stays.
 */
package app.limits;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ThrottleDeleteAccessBeforeQuery extends SharedSQLiteStatement {
    public ThrottleDeleteAccessBeforeQuery(ThrottleDaoImpl2 account, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM throttle WHERE access < ?";
    }
}
