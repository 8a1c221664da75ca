/*
 * Reusable Room delete that drops each detail row whose acquired column equals the single bound
 * argument; rows with NULL acquired never match.
 */
package app.detail;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteAcquiredStatement extends SharedSQLiteStatement {
    public DeleteAcquiredStatement(DetailDao __db, RoomDatabase __roomDatabase) {
        super(__roomDatabase);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM detail WHERE acquired = ?";
        return _query;
    }
}
