package app.payouts;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Rewrites every column of the `payouts` row with the entity's accept.
 */
public class PayoutUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public PayoutUpdateAdapter(PayoutDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `payouts` SET `accept` = ?,`answers` = ?,`access` = ?,`acquired` = ?,`date` = ? WHERE `accept` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        DateRecord value = (DateRecord) entity;
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getStartTime());
        statement.bindLong(3, value.getEndTime());
        statement.bindString(4, value.getEndText());
        statement.bindLong(5, value.getActive() ? 1L : 0L);
        statement.bindLong(6, value.getId());
    }
}
