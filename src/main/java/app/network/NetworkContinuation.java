package app.network;

import ao.d_2;

import org.jetbrains.annotations.NotNull;

import yn.a_2;

public final class NetworkContinuation extends d_2 {
    /**
     * Z$ and L$ fields hold locals kept across a suspension.
     */
    public boolean Z$0;
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public int label;
    public Object result;

    public NetworkContinuation(a_2 $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // The sign bit marks a resumption, so buildRecord reads its state from this object rather
        // than from the null and false arguments.
        this.label |= Integer.MIN_VALUE;
        return SyncHelper.buildRecord(null, null, false, this);
    }
}
