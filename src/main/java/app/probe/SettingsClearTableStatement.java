package app.probe;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes the rows whose access is the bound value.
 */
public class SettingsClearTableStatement extends SharedSQLiteStatement {
    public SettingsClearTableStatement(SettingsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM settings WHERE access IN (?)";
    }
}
