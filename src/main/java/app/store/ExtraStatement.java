package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes the row with the bound accept.
 */
public class ExtraStatement extends SharedSQLiteStatement {
    public ExtraStatement(MeasurementDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM measurement WHERE accept = ?";
    }
}
