package app.data;

import cache.CacheRecord;
import codes.EmptyCode;
import app.codes.Flags;
import app.config.ScanRecord2;
import results.ResultFactory;
import app.state.BoundedBuffer;

import org.jetbrains.annotations.NotNull;

/**
 * DataSource2 with fixed answers and no storage. Callers must handle null from findRecord,
 * loadItem, saveItem and loadDefault.
 */
public final class StubDataSource implements DataSource2 {

    @Override
    public Object createEmptyRecord(@NotNull yn.a_2 continuation) {
        // Each call builds a new record stamped with the current time, so repeated calls need not
        // be equal.
        return new CacheRecord(0L, null, System.currentTimeMillis(),
                               null, "", null, null);
    }

    @Override
    public Object findRecord(@NotNull yn.a_2 continuation) { return null; }

    @Override
    public Object fetchRecords(long id, @NotNull yn.a_2 continuation) {
        // The id is ignored and a new EmptyCode is wrapped. fetchPage does the same with its
        // argument.
        return ResultFactory.wrap(new EmptyCode());
    }

    @Override
    public Object listEntries(@NotNull yn.a_2 continuation) {
        return kotlin.collections.q_2.k();
    }

    @Override
    public Object loadItem(@NotNull Flags flags, @NotNull BoundedBuffer key,
                           @NotNull yn.a_2 continuation) {
        return null;
    }

    @Override
    public Object isReady(@NotNull yn.a_2 continuation) { return ao.b_2.a(true); }

    @Override
    public Object loadDefault(@NotNull yn.a_2 continuation) { return null; }

    @Override
    public Object saveItem(@NotNull Flags flags, @NotNull BoundedBuffer key,
                           @NotNull yn.a_2 continuation) {
        return null;
    }

    @Override
    public Object fetchPage(@NotNull ScanRecord2 scanRecord2,
                            @NotNull yn.a_2 continuation) {
        return ResultFactory.wrap(new EmptyCode());
    }
}
