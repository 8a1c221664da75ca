/*
 * A ThrowableFilter that rejects every throwable by returning false for any input.
 */
package app.callbacks;

import org.jetbrains.annotations.NotNull;

import app.init.ThrowableFilter;

public final class RetryNoErrors implements ThrowableFilter {
   @Override
   public boolean accept(@NotNull Throwable throwable) {
      return false;
   }
}
