package app.contacts.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteContactsBeforeAccessQuery extends SharedSQLiteStatement {

    @Override
    public String createQuery() {
        // Uses strict less-than on access (endMillis), whatever plan holds; rows equal to the
        // bound value are kept.
        return "DELETE FROM contacts WHERE access < ?";
    }

    public DeleteContactsBeforeAccessQuery(ContactDao dao, RoomDatabase database) {
        super(database);
    }
}
