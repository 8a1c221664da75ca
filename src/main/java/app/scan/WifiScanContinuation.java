/*
 * Holds the saved state of a suspended ScanController.fetchScanRecord call, including its
 * arguments, a timeout and a state field. When resumed, it re-enters that method.
 */
package app.scan;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class WifiScanContinuation extends ContinuationImpl {
    public Object firstArg;
    public Object secondArg;
    public long timeoutMillis;
    public Object lastInput;
    public int stateBits;
    public final ScanController repo;

    public WifiScanContinuation(ScanController scanController, Continuation continuation) {
        super(continuation);
        this.repo = scanController;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.lastInput = result;
        // An OR with Integer.MIN_VALUE sets only the top bit of stateBits and leaves the lower
        // bits as they were.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repo.fetchScanRecord(this);
    }
}
