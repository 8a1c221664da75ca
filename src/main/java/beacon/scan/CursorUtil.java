package beacon.scan;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;

/** Reading rows out of cursors and binding values to statements. */
public final class CursorUtil {

    /** Maps every row and closes the cursor. */
    public static List<Object> readList(Cursor cursor, RowMapper mapper) {
        List<Object> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(mapper.map(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static long readLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public static String readString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /** Binds null as SQL NULL. */
    public static void bindString(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
