package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes the rows whose access is the bound value.
 */
public class AuxStatement extends SharedSQLiteStatement {
    public AuxStatement(MeasurementDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM measurement WHERE access IN (?)";
    }
}
