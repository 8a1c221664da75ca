package app.contacts.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteContactsByAccessInQuery extends SharedSQLiteStatement {

    public DeleteContactsByAccessInQuery(ContactDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Only one value is bound, so this matches exactly as access = ? would.
        return "DELETE FROM contacts WHERE access IN (?)";
    }
}
