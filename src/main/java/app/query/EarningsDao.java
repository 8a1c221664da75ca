/*
 * Declares earnings queries on top of ThrottleRepository, covering listing, counting, lookup,
 * ordering and search over Entity values and raw lists, and redeclares listWithLimit with a
 * non-null return.
 */
package app.query;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.limits.ThrottleRepository;
import app.mapper.Entity;

public interface EarningsDao extends ThrottleRepository {
    @Override
    @NotNull
    List listWithLimit(boolean query, int regex);

    int countOf(@NotNull List items);

    long idOf(@NotNull Entity entity);

    int indexOf(long index);

    int countMatching(@NotNull List baseRestoreState, boolean accumulator);

    Entity findById(long whole);

    @NotNull
    List filterValid(@NotNull List station);

    @NotNull
    List listPage(int nodeTypes);

    Entity findLatest(long to);

    @NotNull
    List sortedCopy(@NotNull List accumulator);

    int rankOf(@NotNull Entity encrypted);

    long timestampOf(@NotNull Entity device);

    @NotNull
    List search(@NotNull String value, int store);
}
