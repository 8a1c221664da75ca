package app.sync4;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class HelperCContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public Object result;
    public final SyncManager this$0;

    public HelperCContinuation(SyncManager syncManager, Continuation continuation) {
        super(continuation);
        this.this$0 = syncManager;
    }

    /**
     * Keeps the resumed value and sets the sign bit of label. It then re-enters
     * SyncManager.process with this object and null arguments.
     */
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.process(null, null, this);
    }
}
