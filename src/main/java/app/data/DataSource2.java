package app.data;

import app.codes.Flags;
import app.config.ScanRecord2;
import app.state.BoundedBuffer;

import org.jetbrains.annotations.NotNull;

import store.BaseStore;

/**
 * Every method takes the continuation last and returns an untyped Object, so callers must cast
 * results themselves.
 */
public interface DataSource2 extends BaseStore {
    Object createEmptyRecord(@NotNull yn.a_2 continuation);

    Object findRecord(@NotNull yn.a_2 continuation);

    Object fetchPage(@NotNull ScanRecord2 scanRecord2,
                     @NotNull yn.a_2 continuation);

    Object fetchRecords(long id, @NotNull yn.a_2 continuation);

    Object listEntries(@NotNull yn.a_2 continuation);

    /**
     * Implementations may return null here, as StubDataSource does.
     */
    Object loadItem(@NotNull Flags flags, @NotNull BoundedBuffer key,
                    @NotNull yn.a_2 continuation);

    Object loadDefault(@NotNull yn.a_2 continuation);

    Object saveItem(@NotNull Flags flags, @NotNull BoundedBuffer key,
                    @NotNull yn.a_2 continuation);
}
