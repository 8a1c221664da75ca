/*
 * A ThrowableFilter that accepts every throwable by returning true for any input.
 */
package app.callbacks;

import org.jetbrains.annotations.NotNull;

import app.init.ThrowableFilter;

public final class RetryAllErrors implements ThrowableFilter {
   @Override
   public boolean accept(@NotNull Throwable throwable) {
      return true;
   }
}
