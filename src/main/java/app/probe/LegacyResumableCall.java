/*
 * Keeps the state of one suspended ProbeController.stop call: invokeSuspend stores the value it is
 * resumed with, sets the sign bit of label, and calls stop again with this object as its
 * continuation.
 */
package app.probe;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LegacyResumableCall extends ContinuationImpl {
    public Object pendingResult;
    public Object resumeValue;
    public int label;
    public final ProbeController owner;

    public LegacyResumableCall(ProbeController controller, Continuation completion) {
        super(completion);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object probeItems) {
        this.resumeValue = probeItems;
        // high bit marks the call as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.stop(this);
    }
}
