/*
 * Bundles one action's settings for BaseAction: item and fallback lists, retry, timeout and
 * interval durations in milliseconds, a coroutine context, and success and error callbacks, all
 * final and set once by the constructor. The listener is the one mutable part: it starts as
 * IgnoreResultLambda.INSTANCE, and getListener and setListener read and replace it.
 */
package app.chucker.transform;

import app.sampling.BaseAction;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ConfigItem extends BaseAction {
    @NotNull public final CoroutineContext context;
    @NotNull public final Function2 onError;
    @NotNull public final Function2 onSuccess;
    @NotNull public final List items;
    @NotNull public final List fallbacks;
    public final long retryMillis;
    public final long timeoutMillis;
    public final long intervalMillis;
    @NotNull public Function1 callback;

    public ConfigItem(@NotNull List items, long timeoutMillis, long intervalMillis,
               long retryMillis, @NotNull CoroutineContext context,
               @NotNull Function2 onSuccess, @NotNull Function2 onError,
               @NotNull List fallbacks) {
        super();
        this.items = items;
        this.timeoutMillis = timeoutMillis;
        this.intervalMillis = intervalMillis;
        this.retryMillis = retryMillis;
        this.context = context;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.fallbacks = fallbacks;
        this.callback = IgnoreResultLambda.INSTANCE;
    }

    /**
     * Returns a fixed 92644 whatever the three millisecond fields hold.
     */
    @Override public long getTimeMillis() { return 92644L; }
    @Override @NotNull public Function1 getListener() { return callback; }
    /**
     * Replaces the listener that later getListener calls return; nothing else changes.
     */
    @Override public void setListener(@NotNull Function1 fn) { callback = fn; }
}
