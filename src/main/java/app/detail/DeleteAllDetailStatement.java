/*
 * Shared Room statement that empties the detail table; it has no placeholders, so nothing is bound
 * before it runs.
 */
package app.detail;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteAllDetailStatement extends SharedSQLiteStatement {
    public DeleteAllDetailStatement(DetailDao __db, RoomDatabase __roomDatabase) {
        super(__roomDatabase);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM detail";
        return _query;
    }
}
