package app.display;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The caller binds one accept value; every row equal to it is removed.
 */
public class DeleteDisplayByAcceptQuery extends SharedSQLiteStatement {
    public DeleteDisplayByAcceptQuery(DisplayDao display, RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM display WHERE accept = ?";
    }
}
