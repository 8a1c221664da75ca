package app.contacts.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteContactsByPlanQuery extends SharedSQLiteStatement {

    @Override
    public String createQuery() {
        // plan holds the active flag as 1 or 0 and access holds endMillis, so this removes active
        // rows ending strictly before the bound value.
        return "DELETE FROM contacts WHERE plan = 1 AND access < ?";
    }
    
    public DeleteContactsByPlanQuery(ContactDao dao, RoomDatabase database) {

        super(database);
    }

}
