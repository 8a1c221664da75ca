package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes every row whose access is below the bound value.
 */
public class CurrencyDeleteBeforeAccessQuery extends SharedSQLiteStatement {
    public CurrencyDeleteBeforeAccessQuery(CurrencyDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM currency WHERE access < ?";
    }
}
