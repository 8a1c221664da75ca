/*
 * Shared statement that deletes `reverse` rows whose `access` is strictly below the bound value.
 * Rows equal to that value remain.
 */
package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ReverseDeleteBeforeAccessQuery extends SharedSQLiteStatement {
    public ReverseDeleteBeforeAccessQuery(ReverseDaoImpl converter, RoomDatabase database) {
        super(database);

    }

    @Override
    public String createQuery() {

        return "DELETE FROM reverse WHERE access < ?";

    }

}
