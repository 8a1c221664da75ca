package app.display;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.location.config.LocationConfig;

/**
 * Deletes the display row whose `accept` equals the entity's startTime; no other field is read.
 */
public class DeleteDisplayByAcceptAdapter extends EntityDeletionOrUpdateAdapter<LocationConfig> {
    public DeleteDisplayByAcceptAdapter(DisplayDao display, RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `display` WHERE `accept` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement stmt, final LocationConfig value) {
        stmt.bindLong(1, value.startTime);
    }
}
