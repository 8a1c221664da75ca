package app.payouts;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes every row whose access is below the bound value.
 */
public class PayoutDeleteBeforeAccessQuery extends SharedSQLiteStatement {
    public PayoutDeleteBeforeAccessQuery(PayoutDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM payouts WHERE access < ?";
    }
}
