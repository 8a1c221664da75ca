package app.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.codes.Flags;
import app.config.SourceSelector;
import app.scan.ScanRecordWithSource;
import app.state.PayloadBuilder;

/**
 * Inserts a ScanRecordWithSource into `attacks`. A row that clashes with an existing key or
 * constraint is skipped silently instead of failing.
 */
public class AttackInsertIgnoreAdapter extends EntityInsertionAdapter {
    public final AttackDao converters;

    public AttackInsertIgnoreAdapter(AttackDao converters, RoomDatabase database) {
        super(database);
        this.converters = converters;
    }

    @Override
    public String createQuery() {

        // nullif(?, 0) writes a zero first value as NULL in `accept`; any other value is stored as
        // given.
        return "INSERT OR IGNORE INTO `attacks` (`accept`,`alarms`,`pens`,`pitch_in`,`access`,`acquired`,`plan`,`posting`,`fuse`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";

    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        // Bind indexes follow the column list in createQuery one to one. Reordering either side
        // stores values in the wrong columns.
        ScanRecordWithSource value = (ScanRecordWithSource) entity;

        statement.bindLong(1, value.createdAt);

        if (value.deviceName == null) {
            statement.bindNull(2);

        } else {
            statement.bindString(2, value.deviceName);

        }

        if (value.deviceAddress == null) {
            statement.bindNull(3);

        } else {
            statement.bindString(3, value.deviceAddress);

        }

        statement.bindLong(4, value.firstSeenMillis);

        statement.bindLong(5, value.lastSeenMillis);

        if (value.serviceUuid == null) {
            statement.bindNull(6);

        } else {
            statement.bindString(6, value.serviceUuid);

        }

        // Booleans are stored as 1 or 0.
        statement.bindLong(7, value.connectable ? 1L : 0L);

        Account acc = this.converters.statusConverter;

        Flags filter = value.filter;

        // Throws NullPointerException if the converter is null. The stored value is read straight
        // from filter.bits.
        acc.getClass();
        statement.bindLong(8, filter.getBits());

        SourceSelector source = this.converters.fuseConverter;

        PayloadBuilder payload = value.payload;

        source.getClass();
        statement.bindLong(9, payload.code);
    }
}
