package app.probe;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes every row whose access is below the bound value.
 */
public class SettingsDeleteByIdStatement extends SharedSQLiteStatement {
    public SettingsDeleteByIdStatement(SettingsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM settings WHERE access < ?";
    }
}
