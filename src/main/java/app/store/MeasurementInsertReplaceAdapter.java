/*
 * Maps a ScanRecord onto eight positional parameters for `measurement`, which bind fills in column
 * order. The payload code and flag bits are read after the dao's sourceSelector and
 * statusConverter fields are touched.
 */
package app.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.codes.Flags;
import app.config.SourceSelector;
import app.scan.ScanRecord;
import app.state.BoundedBuffer;

/**
 * Inserts a ScanRecord into `measurement`, replacing any existing row that clashes on a key or
 * unique constraint.
 */
public class MeasurementInsertReplaceAdapter extends EntityInsertionAdapter {
    public final MeasurementDao converters;

    public MeasurementInsertReplaceAdapter(MeasurementDao converters, RoomDatabase database) {
        super(database);
        this.converters = converters;

    }

    @Override
    public String createQuery() {

        // bind indexes follow this list: firstSeenMillis is index 3 for `pitch_in` and
        // lastSeenMillis is index 4 for `access`. nullif writes NULL to `accept` when createdAt is
        // 0.
        return "INSERT OR REPLACE INTO `measurement` (`accept`,`pens`,`pitch_in`,`access`,`acquired`,`hardware`,`plan`,`posting`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";

    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        ScanRecord value = (ScanRecord) entity;

        statement.bindLong(1, value.getCreatedAt());

        // A missing address or name is bound as SQL NULL.
        if (value.getDeviceAddress() == null) {
            statement.bindNull(2);

        } else {
            statement.bindString(2, value.getDeviceAddress());

        }

        statement.bindLong(3, value.getFirstSeenMillis());

        statement.bindLong(4, value.getLastSeenMillis());

        if (value.getDeviceName() == null) {
            statement.bindNull(5);

        } else {
            statement.bindString(5, value.getDeviceName());

        }

        SourceSelector source = this.converters.sourceSelector;

        BoundedBuffer payload = value.getPayload();

        source.getClass();
        statement.bindLong(6, payload.code);
        statement.bindLong(7, value.getConnectable() ? 1L : 0L);

        StatusConverter acc = this.converters.statusConverter;

        Flags filter = value.getFilter();

        // getClass throws NullPointerException if statusConverter is null. `posting` receives the
        // flag bits unchanged.
        acc.getClass();
        statement.bindLong(8, filter.getBits());
    }
}
