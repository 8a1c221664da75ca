package app.display;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The caller binds one acquired value; every row equal to it is removed.
 */
public class DeleteDisplayByAcquiredQuery extends SharedSQLiteStatement {
    public DeleteDisplayByAcquiredQuery(DisplayDao display, RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM display WHERE acquired = ?";
    }
}
