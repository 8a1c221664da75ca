/*
 * Room insertion adapter that writes a WifiScanEvent into the stats table. When the insert would
 * break a uniqueness or key constraint, the existing row is left untouched and the new one is
 * skipped. The bind method fills the nine placeholders in the same order as the query's column
 * list and stores the payload as its flag bits.
 */
package app.scan;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.codes.Flags;
import app.store.StatusConverter;
import app.store.WifiScanEvent;

public class StatsInsertIgnoreAdapter extends EntityInsertionAdapter {
    public final StatsDaoImpl database;

    public StatsInsertIgnoreAdapter(StatsDaoImpl dao, RoomDatabase database) {
        super(database);
        this.database = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        WifiScanEvent entity = (WifiScanEvent) obj;
        // nullif in the query turns a row id of 0 into NULL, so this adapter never writes 0 as an
        // accept value.
        supportSQLiteStatement.bindLong(1, entity.getRowId());
        // Each nullable text field gets an explicit NULL, so no placeholder keeps a value from an
        // earlier entity bound to the same reused statement.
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
        // The boolean is stored as 1 for true and 0 for false.
        supportSQLiteStatement.bindLong(8, entity.getActive() ? 1L : 0L);
        StatusConverter statusConverter = this.database.converter;
        Flags paymentFlags = entity.getPayload();
        statusConverter.getClass();
        supportSQLiteStatement.bindLong(9, paymentFlags.getBits());
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `stats` (`accept`,`pens`,`pitch_in`,`access`,`acquired`,`listing`,`unavailable`,`plan`,`posting`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }
}
