package app.sync2;

import ao.d_2;

import org.jetbrains.annotations.NotNull;

import yn.a_2;

public final class SyncFlushContinuation extends d_2 {
    public Object result;
    public int label;

    public SyncFlushContinuation(a_2 $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Setting the sign bit marks a resumption, so the null and 0 arguments are not used as
        // real input.
        this.label |= Integer.MIN_VALUE;
        return TimeoutKt.withTimeoutCatching(null, null, null, 0L, this);
    }
}
