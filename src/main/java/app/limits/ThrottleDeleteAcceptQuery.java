/*
 * Reusable Room statement deleting pocketbook rows whose accept equals the one bound value; a
 * bound NULL matches no row.
 */
package app.limits;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ThrottleDeleteAcceptQuery extends SharedSQLiteStatement {
    public ThrottleDeleteAcceptQuery(ThrottleDaoImpl throttleDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM pocketbook WHERE accept = ?";
    }
}
