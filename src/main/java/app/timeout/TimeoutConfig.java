/*
 * Timeout settings tied to a PairBase. The timeout is a fixed number of milliseconds, and the
 * handler is replaceable and starts as TimeoutDefaults.defaultHandler.
 */
package app.timeout;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import app.pairs.PairBase;

public final class TimeoutConfig extends TimeoutBase {
   @NotNull
   public final PairBase pair;
   @NotNull
   public Function1 handler;

   public TimeoutConfig(@NotNull PairBase pair) {
      super();
      this.pair = pair;
      this.handler = TimeoutDefaults.defaultHandler;
   }

   @Override
   public long getTimeoutMillis() {
      // The same value is returned for every instance, whatever pair it holds.
      return 96333L;
   }

   @Override
   @NotNull
   public Function1 getHandler() {
      return this.handler;
   }

   @Override
   public void setHandler(@NotNull Function1 handler) {
      this.handler = handler;
   }
}
