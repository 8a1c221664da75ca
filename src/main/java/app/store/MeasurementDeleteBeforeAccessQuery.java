/*
 * Shared Room statement that deletes `measurement` rows whose `plan` is 1 and whose `access` is
 * strictly below the one bound value. A row equal to that value stays.
 */
package app.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class MeasurementDeleteBeforeAccessQuery extends SharedSQLiteStatement {
    public MeasurementDeleteBeforeAccessQuery(MeasurementDao converter, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {

        return "DELETE FROM measurement WHERE plan = 1 AND access < ?";

    }

}
