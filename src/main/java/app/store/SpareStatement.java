package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes every row.
 */
public class SpareStatement extends SharedSQLiteStatement {
    public SpareStatement(MeasurementDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM measurement";
    }
}
