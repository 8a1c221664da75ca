package app.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.codes.Flags;

/**
 * Rewrites all columns of the `currency` row whose `accept` matches. On a constraint clash, OR
 * ABORT fails this statement.
 */
public class CurrencyUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final CurrencyDaoImpl converters;

    public CurrencyUpdateAdapter(CurrencyDaoImpl converters, RoomDatabase database) {
        super(database);
        this.converters = converters;
    }

    @Override
    public String createQuery() {

        // Ten placeholders: nine for the SET list plus the WHERE key.
        return "UPDATE OR ABORT `currency` SET `accept` = ?,`pens` = ?,`pitch_in` = ?,`acquired` = ?,`grand` = ?,`study` = ?,`access` = ?,`plan` = ?,`posting` = ? WHERE `accept` = ?";

    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        BluetoothScanEvent value = (BluetoothScanEvent) entity;

        statement.bindLong(1, value.rowId);

        if (value.name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.name);
        }

        statement.bindLong(3, value.startMillis);

        if (value.address == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.address);
        }
        if (value.kind == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.kind);
        }
        if (value.detail == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.detail);
        }

        statement.bindLong(7, value.endMillis);

        statement.bindLong(8, value.active ? 1L : 0L);

        Account acc = this.converters.planConverter;

        Flags filter = value.payload;

        // Throws NullPointerException if the converter is null.
        acc.getClass();
        statement.bindLong(9, filter.bits);
        // The key is bound from the same rowId as slot 1, so the row keeps its key.
        statement.bindLong(10, value.rowId);
    }


}
