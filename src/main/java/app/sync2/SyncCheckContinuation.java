package app.sync2;

import ao.d_2;

import org.jetbrains.annotations.NotNull;

import yn.a_2;

public final class SyncCheckContinuation extends d_2 {
    public Object result;
    public int label;

    public SyncCheckContinuation(a_2 $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Setting the sign bit marks a resumption, so the null and 0 arguments are not used as
        // real input.
        this.label |= Integer.MIN_VALUE;
        return TimeoutKt.withTimeoutDefault(null, null, 0L, this);
    }
}
