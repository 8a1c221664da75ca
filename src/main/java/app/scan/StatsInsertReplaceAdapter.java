/*
 * Room insertion adapter that writes a WifiScanEvent into the stats table. On a uniqueness or key
 * conflict it deletes the conflicting row and inserts this one in its place. Its nine bindings
 * match the insert-ignore adapter column for column, including storing the payload as flag bits.
 */
package app.scan;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.codes.Flags;
import app.store.StatusConverter;
import app.store.WifiScanEvent;

public class StatsInsertReplaceAdapter extends EntityInsertionAdapter {
    public final StatsDaoImpl database;

    public StatsInsertReplaceAdapter(StatsDaoImpl dao, RoomDatabase database) {
        super(database);
        this.database = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        WifiScanEvent entity = (WifiScanEvent) obj;
        // nullif in the query turns a row id of 0 into NULL, so the first placeholder carries a
        // key only when the id is non-zero.
        supportSQLiteStatement.bindLong(1, entity.getRowId());
        if (entity.getName() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, entity.getName());
        }
        supportSQLiteStatement.bindLong(3, entity.getStartMillis());
        supportSQLiteStatement.bindLong(4, entity.getEndMillis());
        if (entity.getAddress() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, entity.getAddress());
        }
        if (entity.getKind() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, entity.getKind());
        }
        if (entity.getDetail() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, entity.getDetail());
        }
        // Active is stored as 1 or 0, and the payload goes into the last column as the number
        // returned by getBits.
        supportSQLiteStatement.bindLong(8, entity.getActive() ? 1L : 0L);
        StatusConverter statusConverter = this.database.converter;
        Flags paymentFlags = entity.getPayload();
        statusConverter.getClass();
        supportSQLiteStatement.bindLong(9, paymentFlags.getBits());
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `stats` (`accept`,`pens`,`pitch_in`,`access`,`acquired`,`listing`,`unavailable`,`plan`,`posting`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }
}
