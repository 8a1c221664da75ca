package app.probe;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes the row with the bound accept.
 */
public class SettingsUpdatePlanStatement extends SharedSQLiteStatement {
    public SettingsUpdatePlanStatement(SettingsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM settings WHERE accept = ?";
    }
}
