/*
 * Room delete adapter for `attacks`: createQuery gives a DELETE with one placeholder on `accept`,
 * and bind fills it with the ScanRecordWithSource's createdAt, so rows whose key equals that value
 * are removed.
 */
package app.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan.ScanRecordWithSource;

public class AttackDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public AttackDeleteAdapter(AttackDao converter, RoomDatabase database) {
        super(database);

    }

    @Override
    public String createQuery() {

        return "DELETE FROM `attacks` WHERE `accept` = ?";

    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        ScanRecordWithSource value = (ScanRecordWithSource) entity;

        statement.bindLong(1, value.getCreatedAt());
    }
}
