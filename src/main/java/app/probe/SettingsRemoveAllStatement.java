package app.probe;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes the synced rows whose access is below the bound value.
 */
public class SettingsRemoveAllStatement extends SharedSQLiteStatement {
    public SettingsRemoveAllStatement(SettingsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM settings WHERE plan = 1 AND access < ?";
    }
}
