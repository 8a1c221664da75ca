package app.display;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Has no placeholder to bind; each run removes every row in display.
 */
public class DeleteAllDisplayQuery extends SharedSQLiteStatement {
    public DeleteAllDisplayQuery(DisplayDao display, RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM display";
    }
}
