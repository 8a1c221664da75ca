/*
 * Room delete adapter for `reverse`: bind puts the ScanRecord2's id into the lone `accept`
 * placeholder, so rows with that key are removed and the record's other fields are ignored.
 */
package app.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan.ScanRecord2;

public class ReverseDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public ReverseDeleteAdapter(ReverseDaoImpl converter, RoomDatabase database) {
        super(database);

    }

    @Override
    public String createQuery() {

        return "DELETE FROM `reverse` WHERE `accept` = ?";

    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        ScanRecord2 value = (ScanRecord2) entity;

        statement.bindLong(1, value.getId());
    }
}
