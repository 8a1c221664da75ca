/*
 * Shared statement that deletes the `reverse` rows whose `accept` equals the single bound value.
 */
package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ReverseDeleteByAcceptQuery extends SharedSQLiteStatement {
    public ReverseDeleteByAcceptQuery(ReverseDaoImpl converter, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {

        return "DELETE FROM reverse WHERE accept = ?";

    }

}
