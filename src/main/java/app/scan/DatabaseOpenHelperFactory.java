/*
 * Wraps another SQLite open-helper factory so that each helper it creates keeps the caller's
 * context, database name and no-backup flag. The caller's open callback is wrapped in a
 * DowngradeCleanupCallback, which also receives a fixed set of fourteen table names. The wrapped
 * delegate does the actual creation.
 */
package app.scan;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.store.DowngradeCleanupCallback;
import kotlin.collections.SetsKt;
import org.jetbrains.annotations.NotNull;

public final class DatabaseOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    @NotNull
    public final SupportSQLiteOpenHelper.Factory delegate;

    public DatabaseOpenHelperFactory(@NotNull SupportSQLiteOpenHelper.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    @NotNull
    public SupportSQLiteOpenHelper create(@NotNull SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper.Factory factory = this.delegate;
        // Copies the configuration, wrapping its callback with the listed table names
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).noBackupDirectory(configuration.useNoBackupDirectory).callback(new DowngradeCleanupCallback(SetsKt.setOf(new String[]{"detail", "earnings", "payouts", "settings", "total", "attacks", "stats", "contacts", "measurement", "currency", "reverse", "throttle", "pocketbook", "display"}), configuration.callback)).build();
        // Only the rebuilt configuration reaches the delegate; the caller's configuration object
        // is not passed on.
        return factory.create(config);
    }
}
