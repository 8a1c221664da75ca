/*
 * Holds the suspended state of NetworkEmitFilter.emit in label and result. invokeSuspend calls
 * emit again with null and this continuation.
 */
package app.torlanex;

import org.jetbrains.annotations.NotNull;

public final class ServiceEmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final NetworkEmitFilter INSTANCE;
    public int label;
    public Object result;

    public ServiceEmitContinuation(NetworkEmitFilter networkEmitFilter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.INSTANCE = networkEmitFilter;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // OR-ing in 0x80000000 keeps the lower bits of label and sets only the sign bit, so label
        // turns negative.
        this.label |= 0x80000000;
        return this.INSTANCE.emit(null, this);
    }
}
