package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes the synced rows whose access is below the bound value.
 */
public class CurrencyPurgeQuery extends SharedSQLiteStatement {
    public CurrencyPurgeQuery(CurrencyDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM currency WHERE plan = 1 AND access < ?";
    }
}
