/*
 * Room adapter that overwrites every column of the detail row whose accept matches the entity's
 * accept. bind fills the thirteen SET values in column order and then the key, fourteen
 * placeholders in all. OR ABORT makes a constraint conflict fail the statement and undo its
 * changes.
 */
package app.detail;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.detail.model.DetailEntity;

public class UpdateDetailByAccept extends EntityDeletionOrUpdateAdapter<DetailEntity> {
    public UpdateDetailByAccept(DetailDao __db, RoomDatabase __roomDatabase) {
        super(__roomDatabase);
    }

    @Override
    public String createQuery() {
        String _query = "UPDATE OR ABORT `detail` SET `accept` = ?,`acquire` = ?,`aim` = ?,`balance` = ?,`bonus` = ?,`district` = ?,`family` = ?,`galleria` = ?,`goal` = ?,`info` = ?,`listed` = ?,`plan` = ?,`acquired` = ? WHERE `accept` = ?";
        return _query;
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, DetailEntity value) {
        // Unlike the insert adapters, accept is bound without nullif, so 0 is written as 0.
        stmt.bindLong(1, value.accept);
        stmt.bindLong(2, value.acquire);
        stmt.bindLong(3, value.aim);
        stmt.bindDouble(4, value.balance);
        stmt.bindDouble(5, value.bonus);
        if (value.district == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.district);
        }
        // A null boxed or String field is bound as SQL NULL instead of being unboxed, which would
        // throw.
        if (value.family == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindDouble(7, value.family.doubleValue());
        }
        if (value.galleria == null) {
            stmt.bindNull(8);
        } else {
            // galleria, goal, info and listed are narrowed to float first, so 0.1 becomes
            // 0.10000000149011612.
            stmt.bindDouble(8, (double) value.galleria.floatValue());
        }
        if (value.goal == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindDouble(9, (double) value.goal.floatValue());
        }
        if (value.info == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindDouble(10, (double) value.info.floatValue());
        }
        if (value.listed == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindDouble(11, (double) value.listed.floatValue());
        }
        stmt.bindLong(12, value.plan ? 1 : 0);
        if (value.acquired == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.acquired);
        }
        // The same accept serves as the WHERE key, so the row keeps its accept; an entity with no
        // stored match changes nothing.
        stmt.bindLong(14, value.accept);
    }
}
