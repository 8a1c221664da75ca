package app.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan.ScanRecord;

/**
 * Rewrites every column of the measurement row whose accept is the record's createdAt, with the
 * column order of the insert adapters.
 */
public class ScanRecordUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final MeasurementDao converters;

    public ScanRecordUpdateAdapter(MeasurementDao converters, RoomDatabase database) {
        super(database);
        this.converters = converters;
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `measurement` SET `accept` = ?,`pens` = ?,`pitch_in` = ?,`access` = ?,`acquired` = ?,`hardware` = ?,`plan` = ?,`posting` = ? WHERE `accept` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        ScanRecord value = (ScanRecord) entity;
        statement.bindLong(1, value.getCreatedAt());
        statement.bindString(2, value.getDeviceAddress());
        statement.bindLong(3, value.getFirstSeenMillis());
        statement.bindLong(4, value.getLastSeenMillis());
        statement.bindString(5, value.getDeviceName());
        statement.bindLong(6, value.getPayload().code);
        statement.bindLong(7, value.getConnectable() ? 1L : 0L);
        statement.bindLong(8, value.getFilter().getBits());
        statement.bindLong(9, value.getCreatedAt());
    }
}
