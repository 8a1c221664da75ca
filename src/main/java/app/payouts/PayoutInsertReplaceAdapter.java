package app.payouts;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts a row into `payouts`; a row that clashes with a stored one replaces it.
 */
public class PayoutInsertReplaceAdapter extends EntityInsertionAdapter {
    public PayoutInsertReplaceAdapter(PayoutDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `payouts` (`accept`,`answers`,`access`,`acquired`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        DateRecord value = (DateRecord) entity;
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getStartTime());
        statement.bindLong(3, value.getEndTime());
        statement.bindString(4, value.getEndText());
        statement.bindLong(5, value.getActive() ? 1L : 0L);
    }
}
