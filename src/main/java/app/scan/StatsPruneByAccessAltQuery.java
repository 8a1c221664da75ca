/*
 * Reusable Room statement that deletes all stats rows whose access value is strictly below its
 * bound argument, whatever their plan value.
 */
package app.scan;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class StatsPruneByAccessAltQuery extends SharedSQLiteStatement {
    public StatsPruneByAccessAltQuery(StatsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM stats WHERE access < ?";
    }
}
