/*
 * Shared Room delete for rows stored with plan true, which bind as 1, whose acquire is below the
 * bound value; rows with plan 0 stay.
 */
package app.detail;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeletePlanBeforeStatement extends SharedSQLiteStatement {
    public DeletePlanBeforeStatement(DetailDao __db, RoomDatabase __roomDatabase) {
        super(__roomDatabase);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM detail WHERE plan = 1 AND acquire < ?";
        return _query;
    }
}
