package app.probe;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes every row.
 */
public class SettingsUnusedStatement extends SharedSQLiteStatement {
    public SettingsUnusedStatement(SettingsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM settings";
    }
}
