/*
 * Room update adapter that rewrites every stats column of the row whose accept value equals a
 * WifiScanEvent's row id. The bind method fills the nine SET placeholders in column order, then
 * the WHERE placeholder. Because of OR ABORT, a constraint failure stops the statement and undoes
 * its changes.
 */
package app.scan;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.codes.Flags;
import app.store.StatusConverter;
import app.store.WifiScanEvent;

public class StatsUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final StatsDaoImpl database;

    public StatsUpdateAdapter(StatsDaoImpl dao, RoomDatabase database) {
        super(database);
        this.database = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        WifiScanEvent entity = (WifiScanEvent) obj;
        // The row id is bound both here and as the tenth parameter, so the key column is set to
        // the value it already matches and stays unchanged.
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
        supportSQLiteStatement.bindLong(8, entity.getActive() ? 1L : 0L);
        StatusConverter statusConverter = this.database.converter;
        Flags paymentFlags = entity.getPayload();
        statusConverter.getClass();
        supportSQLiteStatement.bindLong(9, paymentFlags.getBits());
        // This binding feeds the WHERE clause; an id that matches no row makes the update change
        // nothing.
        supportSQLiteStatement.bindLong(10, entity.getRowId());
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `stats` SET `accept` = ?,`pens` = ?,`pitch_in` = ?,`access` = ?,`acquired` = ?,`listing` = ?,`unavailable` = ?,`plan` = ?,`posting` = ? WHERE `accept` = ?";
    }
}
