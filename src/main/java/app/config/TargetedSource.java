/*
 * Holds EventMeta data, a name, a long value and a Flags dispatcher as an AbstractEvent, plus a
 * replaceable listener that starts as a shared default.
 */
package app.config;

import app.base.AbstractEvent;
import app.codes.Flags;
import app.meta.EventMeta;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class TargetedSource extends AbstractEvent {
    @NotNull
    public final EventMeta data;
    @NotNull
    public final String name;
    public final long value;
    @NotNull
    public final Flags dispatcher;
    @NotNull
    public Function1 listener;
    
    public TargetedSource(@NotNull final EventMeta data, @NotNull final String name, final long value, @NotNull final Flags dispatcher) {
        super(null);
        this.data = data;
        this.name = name;
        this.value = value;
        this.dispatcher = dispatcher;
        // Assigning the default here means getListener has a value before any setListener call.
        this.listener = TargetedSourceDefaultListener.INSTANCE;
    }
    
    @Override
    public long getTimeMillis() {
        // Fixed constant, unrelated to the stored value field or the current clock.
        return 30072L;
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
