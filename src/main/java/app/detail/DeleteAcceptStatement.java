/*
 * Reusable Room delete statement that removes every detail row whose accept equals the one bound
 * value; the caller binds it before executing.
 */
package app.detail;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteAcceptStatement extends SharedSQLiteStatement {
    public DeleteAcceptStatement(DetailDao __db, RoomDatabase __roomDatabase) {
        super(__roomDatabase);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM detail WHERE accept = ?";
        return _query;
    }
}
