/*
 * Room insert adapter that writes a ScanRecordWithSource into `attacks` with INSERT OR REPLACE, so
 * a clashing row is deleted and the new one is stored in its place. bind fills the nine
 * placeholders in column order from the record and from two converter fields of the dao.
 */
package app.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.codes.Flags;
import app.config.SourceSelector;
import app.scan.ScanRecordWithSource;
import app.state.BoundedBuffer;

public class AttackInsertReplaceAdapter extends EntityInsertionAdapter {
    public final AttackDao converters;

    public AttackInsertReplaceAdapter(AttackDao converters, RoomDatabase database) {
        super(database);
        this.converters = converters;
    }

    @Override
    public String createQuery() {

        // Indexes in bind follow this column list. nullif maps a bound 0 to NULL, so a createdAt
        // of 0 gives a NULL `accept`.
        return "INSERT OR REPLACE INTO `attacks` (`accept`,`alarms`,`pens`,`pitch_in`,`access`,`acquired`,`plan`,`posting`,`fuse`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";

    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        ScanRecordWithSource value = (ScanRecordWithSource) entity;

        statement.bindLong(1, value.getCreatedAt());

        if (value.getDeviceName() == null) {
            statement.bindNull(2);

        } else {
            statement.bindString(2, value.getDeviceName());

        }

        if (value.getDeviceAddress() == null) {
            statement.bindNull(3);

        } else {
            statement.bindString(3, value.getDeviceAddress());

        }

        statement.bindLong(4, value.getFirstSeenMillis());

        statement.bindLong(5, value.getLastSeenMillis());

        if (value.getServiceUuid() == null) {
            statement.bindNull(6);

        } else {
            statement.bindString(6, value.getServiceUuid());

        }

        // The connectable flag is stored in `plan` as 1 or 0.
        statement.bindLong(7, value.getConnectable() ? 1L : 0L);

        StatusConverter acc = this.converters.statusConverter;

        Flags filter = value.getFilter();

        acc.getClass();
        statement.bindLong(8, filter.getBits());

        SourceSelector source = this.converters.fuseConverter;

        BoundedBuffer payload = value.getPayload();

        // As at index 8, getClass only makes a null converter throw NullPointerException. `fuse`
        // receives payload.code directly.
        source.getClass();
        statement.bindLong(9, payload.code);

    }
}
