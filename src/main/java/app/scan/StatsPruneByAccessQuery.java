/*
 * Reusable Room statement that deletes stats rows with plan 1 and access strictly below the
 * argument; other plan values are kept.
 */
package app.scan;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class StatsPruneByAccessQuery extends SharedSQLiteStatement {
    public StatsPruneByAccessQuery(StatsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM stats WHERE plan = 1 AND access < ?";
    }
}
