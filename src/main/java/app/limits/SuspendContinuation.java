/*
 * Coroutine continuation that records a resumed value and passes itself back to
 * SyncLoader.execute. The resumed call then reads its saved progress from label and the spilled
 * fields.
 */
package app.limits;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class SuspendContinuation extends ContinuationImpl {
   public Object spilledFirst;
   public Object spilledSecond;
   public Object spilledThird;
   public Object result;
   public int label;
   public final SyncLoader outer;

   public SuspendContinuation(SyncLoader outer, Continuation completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Sets the sign bit of label and leaves the lower bits, which hold the resume point,
      // unchanged.
      this.label |= Integer.MIN_VALUE;
      return this.outer.execute(null, this);
   }
}
