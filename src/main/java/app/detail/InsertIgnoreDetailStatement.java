/*
 * Room insertion adapter that writes one DetailEntity into detail; a row that hits a uniqueness
 * conflict is skipped and the stored row left as is. createQuery gives the thirteen-column SQL and
 * bind fills its placeholders in the same column order, so both must change together.
 */
package app.detail;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.detail.model.DetailEntity;

public class InsertIgnoreDetailStatement extends EntityInsertionAdapter<DetailEntity> {
    public InsertIgnoreDetailStatement(DetailDao __db, RoomDatabase __roomDatabase) {
        super(__roomDatabase);
    }

    @Override
    public String createQuery() {
        // nullif turns an accept bound as 0 into NULL, while a value such as 5 stays 5.
        String _query = "INSERT OR IGNORE INTO `detail` (`accept`,`acquire`,`aim`,`balance`,`bonus`,`district`,`family`,`galleria`,`goal`,`info`,`listed`,`plan`,`acquired`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, DetailEntity value) {
        stmt.bindLong(1, value.accept);
        stmt.bindLong(2, value.acquire);
        stmt.bindLong(3, value.aim);
        stmt.bindDouble(4, value.balance);
        stmt.bindDouble(5, value.bonus);
        // A null field is bound as SQL NULL, because calling doubleValue or floatValue on it would
        // throw.
        if (value.district == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.district);
        }
        if (value.family == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindDouble(7, value.family.doubleValue());
        }
        if (value.galleria == null) {
            stmt.bindNull(8);
        } else {
            // These four values pass through float, so 0.1 is stored as 0.10000000149011612,
            // unlike family, which keeps its double.
            stmt.bindDouble(8, (double) value.galleria.floatValue());
        }
        if (value.goal == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindDouble(9, (double) value.goal.floatValue());
        }
        if (value.info == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindDouble(10, (double) value.info.floatValue());
        }
        if (value.listed == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindDouble(11, (double) value.listed.floatValue());
        }
        // plan is stored as 1 for true and 0 for false.
        stmt.bindLong(12, value.plan ? 1 : 0);
        if (value.acquired == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.acquired);
        }
    }
}
