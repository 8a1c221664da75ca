/*
 * Holds everything one network callback needs: the scope, job, block, result sink and telephony
 * state. It also owns the NetworkCallbackBridge built for it. The registration and unregistration
 * lambdas share this object and pass the callback between them through the registered flag.
 */
package app.torlanex;

import android.net.ConnectivityManager;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.data.ResultSink;
import app.flow.BaseStateCoroutine;
import app.flow.NetworkCallbackBridge;

public final class NetworkCallbackHolder {
    public final Function2 block;
    @NotNull
    public final ResultSink sink;
    public final kotlinx.coroutines.CompletableJob deferred;

    @NotNull
    public final ConnectivityManager.NetworkCallback callback;
    public final kotlinx.coroutines.CoroutineScope scope;

    @NotNull
    public final BaseStateCoroutine telephony;

    /** Whether the callback was registered, and so is to be unregistered. */
    public volatile boolean registered;

    public NetworkCallbackHolder(kotlinx.coroutines.CoroutineScope coroutineScope, kotlinx.coroutines.CompletableJob deferred, Function2 function2, ResultSink resultSink, BaseStateCoroutine baseStateCoroutine) {
        this.scope = coroutineScope;
        this.deferred = deferred;
        this.block = function2;
        this.sink = resultSink;
        this.telephony = baseStateCoroutine;
        // The bridge receives this holder before the constructor ends, so every other field is
        // assigned first and the bridge can read them.
        this.callback = new NetworkCallbackBridge(this);
    }
}
