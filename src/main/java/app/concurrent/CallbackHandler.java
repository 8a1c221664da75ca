package app.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class CallbackHandler extends Handler {
    @NotNull
    public final Function1 callback;
    @NotNull
    public static final LooperFactory looperFactory = new LooperFactory();

    public CallbackHandler(@NotNull Looper loop, @NotNull Function1 function1) {
        super(loop);
        this.callback = function1;
    }

    @Override
    public void handleMessage(@NotNull Message msg) {
        // The base handler runs first, then every message reaches callback on the looper's thread,
        // whatever its what value.
        super.handleMessage(msg);
        callback.invoke(msg);
    }
}
