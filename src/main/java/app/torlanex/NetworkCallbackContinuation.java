/*
 * Holds the suspended state of NetworkStatusChecker.core in label and result. invokeSuspend calls
 * core again with four nulls and this continuation.
 */
package app.torlanex;

import org.jetbrains.annotations.NotNull;

public final class NetworkCallbackContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final NetworkStatusChecker INSTANCE;
    public int label;
    public Object result;

    public NetworkCallbackContinuation(NetworkStatusChecker networkStatusChecker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.INSTANCE = networkStatusChecker;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // OR-ing in 0x80000000 keeps the lower bits of label and sets only the sign bit, so label
        // turns negative.
        this.label |= 0x80000000;
        return this.INSTANCE.core(null, null, null, null, this);
    }
}
