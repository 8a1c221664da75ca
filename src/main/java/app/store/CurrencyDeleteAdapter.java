/*
 * Room delete adapter for `currency`: bind puts the BluetoothScanEvent's row id into the single
 * `accept` placeholder, so rows with that key are removed and no other field is used.
 */
package app.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class CurrencyDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public CurrencyDeleteAdapter(CurrencyDaoImpl converter, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {

        return "DELETE FROM `currency` WHERE `accept` = ?";

    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        BluetoothScanEvent value = (BluetoothScanEvent) entity;

        statement.bindLong(1, value.getRowId());
    }

}
