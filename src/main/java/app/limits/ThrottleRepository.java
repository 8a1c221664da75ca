/*
 * Declares four operations: two list reads bounded by a limit, an int-returning clear by id, and a
 * timestamp lookup.
 */
package app.limits;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ThrottleRepository {
   @NotNull
   List listWithLimit(boolean flag, int limit);

   @NotNull
   List listFilteredLimit(@NotNull String filter, int offset, int limit);

   int clearById(long id);

   Object findNearest(long timestamp, @NotNull String filter);
}
