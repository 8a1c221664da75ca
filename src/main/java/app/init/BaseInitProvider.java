/*
 * Uses a ContentProvider as a startup hook. When the platform creates the provider it calls
 * onCreate, which passes the application context to the subclass's initialize. Every data
 * operation is a stub that returns null or -1, so the provider serves no content.
 */
package app.init;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseInitProvider extends ContentProvider {
    @Override
    @Nullable
    public String getType(@NotNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Cursor query(
            @NotNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NotNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NotNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return -1;
    }

    @Override
    public int update(@NotNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return -1;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // The application context is passed on rather than the provider's own context, so
        // initialize gets a context that is not tied to this provider.
        Context ctx = context != null ? context.getApplicationContext() : null;
        if (ctx == null) {
            // With no context, initialize is skipped and onCreate reports failure by returning
            // false.
            return false;
        }
        initialize(ctx);
        return true;
    }

    public abstract void initialize(@NotNull Context context);
}
