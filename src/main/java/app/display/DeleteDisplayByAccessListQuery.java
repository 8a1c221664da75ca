package app.display;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The IN list holds one placeholder, so each run matches a single bound access value.
 */
public class DeleteDisplayByAccessListQuery extends SharedSQLiteStatement {
    public DeleteDisplayByAccessListQuery(DisplayDao display, RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM display WHERE access IN (?)";
    }
}
