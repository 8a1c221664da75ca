package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes the rows whose acquired equals the bound text.
 */
public class ReserveStatement extends SharedSQLiteStatement {
    public ReserveStatement(MeasurementDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM measurement WHERE acquired = ?";
    }
}
