package app.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts a row into `currency`; a row that clashes with a stored one is skipped.
 */
public class CurrencyInsertIgnoreAdapter extends EntityInsertionAdapter {
    public CurrencyInsertIgnoreAdapter(CurrencyDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `currency` (`accept`,`pens`,`pitch_in`,`acquired`,`grand`,`study`,`access`,`plan`,`posting`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        BluetoothScanEvent value = (BluetoothScanEvent) entity;
        statement.bindLong(1, value.getRowId());
        statement.bindString(2, value.getName());
        statement.bindLong(3, value.getStartMillis());
        statement.bindString(4, value.getAddress());
        statement.bindString(5, value.getKind());
        statement.bindString(6, value.getDetail());
        statement.bindLong(7, value.getEndMillis());
        statement.bindLong(8, value.getActive() ? 1L : 0L);
        statement.bindLong(9, value.getPayload().getBits());
    }
}
