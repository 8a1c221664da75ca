package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes every row whose access is below the bound value.
 */
public class AttackDeleteBeforeAccessQuery extends SharedSQLiteStatement {
    public AttackDeleteBeforeAccessQuery(AttackDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM attacks WHERE access < ?";
    }
}
