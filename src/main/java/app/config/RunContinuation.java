/*
 * Continuation frame for BleScanner.scanDevice. invokeSuspend stores the delivered result and
 * calls scanDevice again with this frame, so it continues where it suspended.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class RunContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final BleScanner scanner;
    public RunContinuation(final BleScanner bleScanner, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.scanner = bleScanner;
    }
    
    @Override
    public final Object invokeSuspend(@NotNull final Object o) {
        this.result = o;
        // The sign bit in label marks this call as a resume, so scanDevice reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.scanner.scanDevice(null, 0L, 0L, null, false, 0L, this);
    }
}
