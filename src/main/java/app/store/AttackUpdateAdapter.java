package app.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.scan.ScanRecordWithSource;

/**
 * Rewrites every column of the `attacks` row with the entity's accept.
 */
public class AttackUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public AttackUpdateAdapter(AttackDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `attacks` SET `accept` = ?,`alarms` = ?,`pens` = ?,`pitch_in` = ?,`access` = ?,`acquired` = ?,`plan` = ?,`posting` = ?,`fuse` = ? WHERE `accept` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        ScanRecordWithSource value = (ScanRecordWithSource) entity;
        statement.bindLong(1, value.getCreatedAt());
        statement.bindString(2, value.getDeviceName());
        statement.bindString(3, value.getDeviceAddress());
        statement.bindLong(4, value.getFirstSeenMillis());
        statement.bindLong(5, value.getLastSeenMillis());
        statement.bindString(6, value.getServiceUuid());
        statement.bindLong(7, value.getConnectable() ? 1L : 0L);
        statement.bindLong(8, value.getFilter().getBits());
        statement.bindLong(9, value.getPayload().code);
        statement.bindLong(10, value.getCreatedAt());
    }
}
