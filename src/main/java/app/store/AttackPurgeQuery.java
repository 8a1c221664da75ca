package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes the synced rows whose access is below the bound value.
 */
public class AttackPurgeQuery extends SharedSQLiteStatement {
    public AttackPurgeQuery(AttackDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM attacks WHERE plan = 1 AND access < ?";
    }
}
