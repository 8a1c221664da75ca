/*
 * Reusable Room statement that deletes all stats rows whose accept column equals its single bound
 * argument.
 */
package app.scan;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class StatsDeleteByAcceptQuery extends SharedSQLiteStatement {
    public StatsDeleteByAcceptQuery(StatsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM stats WHERE accept = ?";
    }
}
