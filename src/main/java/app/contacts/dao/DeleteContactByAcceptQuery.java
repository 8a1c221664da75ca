package app.contacts.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteContactByAcceptQuery extends SharedSQLiteStatement {

    @Override
    public String createQuery() {
        // Same match as ContactDeleteByAcceptAdapter, but it takes the key directly instead of an
        // entity.
        return "DELETE FROM contacts WHERE accept = ?";
    }

    public DeleteContactByAcceptQuery(ContactDao dao, RoomDatabase database) {
        super(database);
    }
}
