/*
 * Reusable Room statement deleting stats rows whose access value equals its one argument; IN with
 * a single placeholder matches one value.
 */
package app.scan;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class StatsDeleteByAccessInQuery extends SharedSQLiteStatement {
    public StatsDeleteByAccessInQuery(StatsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM stats WHERE access IN (?)";
    }
}
