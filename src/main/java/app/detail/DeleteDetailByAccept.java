/*
 * Room adapter that deletes the detail row whose accept matches a given DetailEntity's accept.
 */
package app.detail;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.detail.model.DetailEntity;

public class DeleteDetailByAccept extends EntityDeletionOrUpdateAdapter<DetailEntity> {
    public DeleteDetailByAccept(DetailDao __db, RoomDatabase __roomDatabase) {
        super(__roomDatabase);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM `detail` WHERE `accept` = ?";
        return _query;
    }

    /**
     * Only accept is bound, so the entity's other fields play no part in choosing the row.
     */
    @Override
    public void bind(SupportSQLiteStatement stmt, DetailEntity value) {
        stmt.bindLong(1, value.accept);
    }
}
