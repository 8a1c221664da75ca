/*
 * A DataSource2 whose methods all return at once without suspending and ignore their arguments:
 * createEmptyRecord builds a new record; findRecord, loadItem, loadDefault and saveItem give null;
 * listEntries gives an empty list; isReady gives true; and fetchRecords and fetchPage give
 * ErrorFactory.fromThrowable(new EmptyCode()).
 */
package app.data;

import cache.CacheRecord;
import app.codes.EmptyCode;
import app.codes.Flags;
import app.config.ScanRecord2;
import app.errors.ErrorFactory;
import app.state.BoundedBuffer;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public final class StubDataSource implements DataSource2 {

    @Override
    public Object createEmptyRecord(@NotNull Continuation continuation) {
        // Only the timestamp differs between calls; it is System.currentTimeMillis() at the moment
        // of the call, beside a 0L, an empty string and nulls.
        return new CacheRecord(0L, null, System.currentTimeMillis(),
                               null, "", null, null);
    }

    @Override
    public Object findRecord(@NotNull Continuation continuation) { return null; }

    @Override
    public Object fetchRecords(long id, @NotNull Continuation continuation) {
        // A new EmptyCode is made on each call; the id plays no part.
        return ErrorFactory.fromThrowable(new EmptyCode());
    }

    @Override
    public Object listEntries(@NotNull Continuation continuation) {
        return kotlin.collections.CollectionsKt.emptyList();
    }

    @Override
    public Object loadItem(@NotNull Flags flags, @NotNull BoundedBuffer key,
                           @NotNull Continuation continuation) {
        return null;
    }

    @Override
    public Object isReady(@NotNull Continuation continuation) { return kotlin.coroutines.jvm.internal.Boxing.boxBoolean(true); }

    @Override
    public Object loadDefault(@NotNull Continuation continuation) { return null; }

    @Override
    public Object saveItem(@NotNull Flags flags, @NotNull BoundedBuffer key,
                           @NotNull Continuation continuation) {
        return null;
    }

    @Override
    public Object fetchPage(@NotNull ScanRecord2 scanRecord2,
                            @NotNull Continuation continuation) {
        return ErrorFactory.fromThrowable(new EmptyCode());
    }
}
