/*
 * Single-method predicate that decides whether a given throwable is accepted.
 */
package app.init;

import org.jetbrains.annotations.NotNull;

public interface ThrowableFilter {
    boolean accept(@NotNull Throwable t);
}
