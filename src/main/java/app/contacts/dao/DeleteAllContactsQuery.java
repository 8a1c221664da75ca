package app.contacts.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteAllContactsQuery extends SharedSQLiteStatement {

    public DeleteAllContactsQuery(ContactDao dao, RoomDatabase database) {

        super(database);
    }

    @Override
    public String createQuery() {
        // There is no WHERE clause, so every row in contacts is removed.
        return "DELETE FROM contacts";
    }
}
