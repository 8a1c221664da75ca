package app.contacts.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteContactsByAcquiredQuery extends SharedSQLiteStatement {

    @Override
    public String createQuery() {
        // acquired holds entity.address, so every row with that exact value is removed.
        return "DELETE FROM contacts WHERE acquired = ?";
    }

    public DeleteContactsByAcquiredQuery(ContactDao dao, RoomDatabase database) {
        super(database);
    }
}
