/*
 * Shared Room delete for detail rows whose aim is strictly below the bound value; binding 100
 * keeps a row with aim 100.
 */
package app.detail;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteByAimBeforeStatement extends SharedSQLiteStatement {
    public DeleteByAimBeforeStatement(DetailDao __db, RoomDatabase __roomDatabase) {
        super(__roomDatabase);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM detail WHERE aim < ?";
        return _query;
    }
}
