package app.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.scan.ScanRecord2;

/**
 * Inserts a row into `reverse`; a row that clashes with a stored one replaces it.
 */
public class ReverseInsertReplaceAdapter extends EntityInsertionAdapter {
    public ReverseInsertReplaceAdapter(ReverseDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `reverse` (`accept`,`pens`,`pitch_in`,`access`,`acquired`,`plan`,`posting`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        ScanRecord2 value = (ScanRecord2) entity;
        statement.bindLong(1, value.getId());
        statement.bindString(2, value.getName());
        statement.bindLong(3, value.getStartTime());
        statement.bindLong(4, value.getEndTime());
        statement.bindString(5, value.getSource());
        statement.bindLong(6, value.getEnabled() ? 1L : 0L);
        statement.bindLong(7, value.getType().getBits());
    }
}
