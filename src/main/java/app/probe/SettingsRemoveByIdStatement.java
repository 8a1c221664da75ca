package app.probe;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes the rows whose acquired equals the bound text.
 */
public class SettingsRemoveByIdStatement extends SharedSQLiteStatement {
    public SettingsRemoveByIdStatement(SettingsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM settings WHERE acquired = ?";
    }
}
