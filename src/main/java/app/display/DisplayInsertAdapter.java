package app.display;

import androidx.room.RoomDatabase;

/**
 * DisplayInsertAdapter2's insert, skipping a row that clashes with a stored one instead of
 * replacing it.
 */
public class DisplayInsertAdapter extends DisplayInsertAdapter2 {
    public DisplayInsertAdapter(DisplayDao display, RoomDatabase __db) {
        super(display, __db);
    }

    @Override
    public String createQuery() {
        return super.createQuery().replace("INSERT OR REPLACE", "INSERT OR IGNORE");
    }
}
