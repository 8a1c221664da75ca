/*
 * Holds an EventMeta route, a name, a long value and a Flags router as a BaseRequest, plus a
 * replaceable listener that starts as a shared default.
 */
package app.config;

import app.codes.Flags;
import app.meta.EventMeta;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class TaggedSource extends BaseRequest {
    @NotNull
    public final EventMeta route;
    @NotNull
    public final String name;
    public final long value;
    @NotNull
    public final Flags router;
    @NotNull
    public Function1 listener;
    
    public TaggedSource(@NotNull final EventMeta route, @NotNull final String name, final long value, @NotNull final Flags router) {
        super(null);
        this.route = route;
        this.name = name;
        this.value = value;
        this.router = router;
        // Assigning the default here means getListener has a value before any setListener call.
        this.listener = TaggedSourceDefaultListener.INSTANCE;
    }
    
    @Override
    public long getTimeMillis() {
        // Fixed constant, unrelated to the stored value field or the current clock.
        return 32823L;
    }
    
    @Override
    @NotNull
    public Function1 getListener() {
        return this.listener;
    }
    
    @Override
    public void setListener(@NotNull final Function1 listener) {
        this.listener = listener;
    }
}
