package app.contacts.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.store.ScanEventFull;

public class ContactDeleteByAcceptAdapter extends EntityDeletionOrUpdateAdapter {

    public ContactDeleteByAcceptAdapter(ContactDao dao, RoomDatabase database) {

        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object item) {

        ScanEventFull entity = (ScanEventFull)item;

        // Only the key is bound. It is the same rowId the insert adapters write into accept.
        statement.bindLong(1, entity.getRowId());
    }

    @Override
    public String createQuery() {
        // Deletes only the row whose accept equals the entity's rowId.
        return "DELETE FROM `contacts` WHERE `accept` = ?";
    }
}
