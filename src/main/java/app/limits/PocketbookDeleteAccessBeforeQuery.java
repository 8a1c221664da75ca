/*
 * Reusable Room statement that deletes pocketbook rows whose access is strictly below the one
 * bound value; ThrottleDaoImpl.indexOf runs it.
 */
package app.limits;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class PocketbookDeleteAccessBeforeQuery extends SharedSQLiteStatement {
    public PocketbookDeleteAccessBeforeQuery(ThrottleDaoImpl impl, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM pocketbook WHERE access < ?";
    }
}
