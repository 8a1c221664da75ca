/*
 * Continuation that resumes ClientIdentity.fetch: invokeSuspend records the resumed result, flags
 * the label and calls fetch again with null and this frame. Fetch can then read the state slots
 * and label to continue where it suspended.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class SuspendStateMachine extends ContinuationImpl {
   public Object stateA;
   public Object stateB;
   public Object stateC;
   public Object result;
   public int label;
   public final ClientIdentity owner;

   public SuspendStateMachine(ClientIdentity owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Sign bit marks a resumption for the owner's state machine
      this.label |= Integer.MIN_VALUE;
      return this.owner.fetch(null, this);
   }
}
