/*
 * Room update adapter that writes the seven listed columns of a ScanRecord2 back to its `reverse`
 * row, which is matched on `accept`. bind fills the SET values in column order, then binds the id
 * again for the WHERE clause.
 */
package app.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.codes.Flags;
import app.scan.ScanRecord2;

public class ReverseUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    public final ReverseDaoImpl converters;

    public ReverseUpdateAdapter(ReverseDaoImpl converters, RoomDatabase database) {
        super(database);
        this.converters = converters;
    }

    @Override
    public String createQuery() {

        // UPDATE OR ABORT raises an error and undoes this statement on a constraint clash. An id
        // that matches no row updates nothing.
        return "UPDATE OR ABORT `reverse` SET `accept` = ?,`pens` = ?,`pitch_in` = ?,`access` = ?,`acquired` = ?,`plan` = ?,`posting` = ? WHERE `accept` = ?";

    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        ScanRecord2 value = (ScanRecord2) entity;
        statement.bindLong(1, value.getId());

        if (value.getName() == null) {
            statement.bindNull(2);

        } else {
            statement.bindString(2, value.getName());

        }

        statement.bindLong(3, value.getStartTime());

        statement.bindLong(4, value.getEndTime());

        // Following the SET order, source goes to `acquired` and endTime, bound just before it,
        // goes to `access`.
        if (value.getSource() == null) {
            statement.bindNull(5);

        } else {
            statement.bindString(5, value.getSource());

        }

        statement.bindLong(6, value.getEnabled() ? 1L : 0L);

        StatusConverter acc = this.converters.converter;

        Flags filter = value.getType();

        // getClass only makes a null converter throw NullPointerException. `posting` gets the
        // type's bits unchanged.
        acc.getClass();
        statement.bindLong(7, filter.getBits());

        // Index 8 repeats index 1, so the key that is written equals the key that is matched.
        statement.bindLong(8, value.getId());
    }

}
