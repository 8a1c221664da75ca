/*
 * Shared statement that deletes each `reverse` row whose `acquired` column equals the single bound
 * value.
 */
package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ReverseDeleteByAcquiredQuery extends SharedSQLiteStatement {
    public ReverseDeleteByAcquiredQuery(ReverseDaoImpl converter, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {

        return "DELETE FROM reverse WHERE acquired = ?";

    }

}
