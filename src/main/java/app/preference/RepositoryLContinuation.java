package app.preference;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RepositoryLContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public int label;
    public Object result;
    public final PreferenceSync this$0;

    public RepositoryLContinuation(PreferenceSync preferenceSync, Continuation continuation) {
        super(continuation);
        this.this$0 = preferenceSync;
    }

    /**
     * Keeps the resumed value and sets the sign bit of label. It then re-enters
     * handleResult on the instance.
     */
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleResult(null, this);
    }
}
