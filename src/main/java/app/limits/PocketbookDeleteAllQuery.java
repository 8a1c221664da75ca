/*
 * Reusable Room statement that deletes every row of the pocketbook table; it takes no bind
 * arguments.
 */
package app.limits;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class PocketbookDeleteAllQuery extends SharedSQLiteStatement {
    public PocketbookDeleteAllQuery(ThrottleDaoImpl throttleDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM pocketbook";
    }
}
