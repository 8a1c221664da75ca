/*
 * Continuation for StateLoader.load: on resumption it stores the result, flags the label and
 * re-enters load with two nulls and this frame. Load then continues from the recorded label.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class SuspendStateMachineTwo extends ContinuationImpl {
   public Object stateA;
   public Object result;
   public int label;

   public SuspendStateMachineTwo(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Sign bit marks a resumption for the loader's state machine
      this.label |= Integer.MIN_VALUE;
      return StateLoader.load(null, null, this);
   }
}
