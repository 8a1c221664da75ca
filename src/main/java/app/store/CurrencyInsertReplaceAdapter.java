/*
 * Room insert adapter that writes a BluetoothScanEvent into `currency` with INSERT OR REPLACE,
 * replacing any row that clashes on a key or constraint. bind fills nine placeholders by position
 * from the event's getters and reads the dao's planConverter field for the last one.
 */
package app.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.codes.Flags;

public class CurrencyInsertReplaceAdapter extends EntityInsertionAdapter {
    public final CurrencyDaoImpl converters;

    public CurrencyInsertReplaceAdapter(CurrencyDaoImpl converters, RoomDatabase database) {
        super(database);
        this.converters = converters;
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

        // Placeholders pair with the column list by position. For example, startMillis goes to
        // `pitch_in`, address to `acquired` and endMillis to `access`.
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

        statement.bindLong(7, value.getEndMillis());

        statement.bindLong(8, value.getActive() ? 1L : 0L);

        StatusConverter acc = this.converters.planConverter;

        Flags filter = value.getPayload();

        // getClass throws NullPointerException on a null converter. Otherwise `posting` gets the
        // payload's bits unchanged.
        acc.getClass();
        statement.bindLong(9, filter.getBits());
    }

    @Override
    public String createQuery() {

        // nullif stores a row id of 0 as NULL in `accept`.
        return "INSERT OR REPLACE INTO `currency` (`accept`,`pens`,`pitch_in`,`acquired`,`grand`,`study`,`access`,`plan`,`posting`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";

    }

}
