/*
 * Room update adapter that rewrites the nine listed `currency` columns from a BluetoothScanEvent
 * and finds the row by its `accept` key. bind fills the SET values in column order, then binds the
 * row id again for the WHERE clause.
 */
package app.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.codes.Flags;

public class CurrencyUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final CurrencyDaoImpl converters;

    public CurrencyUpdateAdapter(CurrencyDaoImpl converters, RoomDatabase database) {
        super(database);
        this.converters = converters;
    }

    @Override
    public String createQuery() {

        // UPDATE OR ABORT undoes this statement's changes and raises an error on a constraint
        // clash. A key that matches no row changes nothing.
        return "UPDATE OR ABORT `currency` SET `accept` = ?,`pens` = ?,`pitch_in` = ?,`acquired` = ?,`grand` = ?,`study` = ?,`access` = ?,`plan` = ?,`posting` = ? WHERE `accept` = ?";

    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        BluetoothScanEvent value = (BluetoothScanEvent) entity;

        statement.bindLong(1, value.getRowId());

        if (value.getName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getName());
        }

        statement.bindLong(3, value.getStartMillis());

        if (value.getAddress() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getAddress());
        }
        if (value.getKind() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getKind());
        }
        if (value.getDetail() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.getDetail());
        }

        // Following the SET order, endMillis lands in `access` and the active flag, as 1 or 0,
        // lands in `plan`.
        statement.bindLong(7, value.getEndMillis());

        statement.bindLong(8, value.getActive() ? 1L : 0L);

        StatusConverter acc = this.converters.planConverter;

        Flags filter = value.getPayload();

        acc.getClass();
        statement.bindLong(9, filter.getBits());
        // The same id is bound at index 1 and at index 10, so `accept` is rewritten to the value
        // it is matched on and the key stays the same.
        statement.bindLong(10, value.getRowId());
    }


}
