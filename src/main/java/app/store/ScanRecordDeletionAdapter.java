package app.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan.ScanRecord;

/**
 * Deletes the measurement row whose accept is the record's createdAt.
 */
public class ScanRecordDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    public ScanRecordDeletionAdapter(MeasurementDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `measurement` WHERE `accept` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        statement.bindLong(1, ((ScanRecord) entity).getCreatedAt());
    }
}
