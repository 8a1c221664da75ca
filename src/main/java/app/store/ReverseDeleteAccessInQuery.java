/*
 * Shared statement that deletes `reverse` rows whose `access` equals the bound value. The IN list
 * holds a single placeholder, so it matches one value.
 */
package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ReverseDeleteAccessInQuery extends SharedSQLiteStatement {
    public ReverseDeleteAccessInQuery(ReverseDaoImpl converter, RoomDatabase database) {
        super(database);

    }

    @Override
    public String createQuery() {

        return "DELETE FROM reverse WHERE access IN (?)";

    }

}
