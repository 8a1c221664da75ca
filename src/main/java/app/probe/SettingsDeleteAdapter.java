package app.probe;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.chucker.transform.TransactionDetails;

/**
 * Deletes the `settings` row with the entity's accept.
 */
public class SettingsDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public SettingsDeleteAdapter(SettingsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `settings` WHERE `accept` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        TransactionDetails value = (TransactionDetails) entity;
        statement.bindLong(1, value.getId());
    }
}
