package app.torlanex;

import org.jetbrains.annotations.NotNull;

public final class NetworkCallbackContinuation extends ao.d_2 {
    public final NetworkStatusChecker INSTANCE;
    public int label;
    public Object result;

    public NetworkCallbackContinuation(NetworkStatusChecker networkStatusChecker, yn.a_2 continuation) {
        super(continuation);
        this.INSTANCE = networkStatusChecker;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sets the top bit (0x80000000) of label, keeps the rest, and calls core again with this
        // object.
        this.label |= 0x80000000;
        return this.INSTANCE.core(null, null, null, null, this);
    }
}
