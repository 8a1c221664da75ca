/*
 * Shared statement without parameters that deletes every row of `reverse` and leaves the table
 * itself in place.
 */
package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ReverseDeleteAllQuery extends SharedSQLiteStatement {
    public ReverseDeleteAllQuery(ReverseDaoImpl converter, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {

        return "DELETE FROM reverse";

    }

}
