/*
 * Holds the suspended state of CellScanner.readServiceState in label and result. invokeSuspend
 * calls it again on the held scanner.
 */
package app.torlanex;

import org.jetbrains.annotations.NotNull;

public final class ServiceStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final CellScanner INSTANCE;
    public int label;
    public Object result;

    public ServiceStateContinuation(CellScanner cellScanner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.INSTANCE = cellScanner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // OR-ing in 0x80000000 keeps the lower bits of label and sets only the sign bit, so label
        // turns negative.
        this.label |= 0x80000000;
        return this.INSTANCE.readServiceState(this);
    }
}
