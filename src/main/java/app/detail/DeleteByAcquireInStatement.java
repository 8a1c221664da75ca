/*
 * Shared Room delete on acquire; the IN list has one placeholder, so one bound value, e.g. 7,
 * deletes the rows whose acquire is 7.
 */
package app.detail;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteByAcquireInStatement extends SharedSQLiteStatement {
    public DeleteByAcquireInStatement(DetailDao __db, RoomDatabase __roomDatabase) {
        super(__roomDatabase);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM detail WHERE acquire IN (?)";
        return _query;
    }
}
