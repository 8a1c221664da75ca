package app.torlanex;

import org.jetbrains.annotations.NotNull;

public final class ServiceEmitContinuation extends ao.d_2 {
    public final NetworkEmitFilter INSTANCE;
    public int label;
    public Object result;

    public ServiceEmitContinuation(NetworkEmitFilter networkEmitFilter, yn.a_2 continuation) {
        super(continuation);
        this.INSTANCE = networkEmitFilter;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sets the top bit of label, keeps the rest, and calls NetworkEmitFilter.emit again with
        // this object.
        this.label |= 0x80000000;
        return this.INSTANCE.emit(null, this);
    }
}
