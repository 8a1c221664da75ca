package app.store;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Set;

import android.database.sqlite.SQLiteException;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps another open-helper callback and forwards every hook to it unchanged, except onUpgrade,
 * which may first clear the listed tables.
 */
public final class DowngradeCleanupCallback extends SupportSQLiteOpenHelper.Callback {
    @NotNull
    public final Set<String> tables;
    @NotNull
    public final SupportSQLiteOpenHelper.Callback callback;

    public DowngradeCleanupCallback(@NotNull Set tables, @NotNull SupportSQLiteOpenHelper.Callback callback) {
        // Takes the version from the wrapped callback, so the open helper compares against the
        // same schema version that callback expects.
        super(callback.version);
        this.tables = tables;
        this.callback = callback;
    }

    @Override
    public void onConfigure(@NotNull SupportSQLiteDatabase db) {
        this.callback.onConfigure(db);
    }

    @Override
    public void onCorruption(@NotNull SupportSQLiteDatabase db) {
        this.callback.onCorruption(db);
    }

    @Override
    public void onCreate(@NotNull SupportSQLiteDatabase db) {
        this.callback.onCreate(db);
    }

    @Override
    public void onDowngrade(@NotNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        this.callback.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(@NotNull SupportSQLiteDatabase db) {
        this.callback.onOpen(db);
    }

    @Override
    public void onUpgrade(@NotNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // Empties every listed table before delegating when the version rises.
        if (newVersion > oldVersion) {
            for (String table : this.tables) {
                try {
                    // The where clause "1" is true for every row, so all rows go while the table
                    // and its schema stay.
                    db.delete(table, "1", null);
                } catch (SQLiteException error) {
                    // Errors whose text names the table are ignored; any other is rethrown.
                    String message = error.toString();
                    if (!kotlin.text.StringsKt.contains(message, table, false)) {
                        throw error;
                    }
                }
            }

        }

        // Runs after the clearing, so the wrapped callback sees emptied tables. It also runs when
        // the version does not rise.
        this.callback.onUpgrade(db, oldVersion, newVersion);
    }
}
