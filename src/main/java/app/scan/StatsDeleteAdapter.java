/*
 * Room delete adapter that removes one stats row per WifiScanEvent, matching on the accept column.
 */
package app.scan;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.store.WifiScanEvent;

public class StatsDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public StatsDeleteAdapter(StatsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The entity's row id fills the only placeholder, so no other field of the entity affects
        // which row is deleted.
        supportSQLiteStatement.bindLong(1, ((WifiScanEvent) obj).getRowId());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `stats` WHERE `accept` = ?";
    }
}
