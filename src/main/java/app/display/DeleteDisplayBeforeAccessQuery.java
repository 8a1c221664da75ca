package app.display;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes rows with access strictly below the bound value; rows with NULL access are kept.
 */
public class DeleteDisplayBeforeAccessQuery extends SharedSQLiteStatement {
    public DeleteDisplayBeforeAccessQuery(DisplayDao display, RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM display WHERE access < ?";
    }
}
