/*
 * Wraps a payload map as an AbstractProbe that is also a TimedListenerHolder, with a replaceable
 * listener that starts as a shared default.
 */
package app.config;

import app.base.AbstractProbe;
import app.display.TimedListenerHolder;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class MapSource extends AbstractProbe implements TimedListenerHolder {
    @NotNull
    public final Map payloadMap;
    @NotNull
    public Function1 listener;
    
    public MapSource(@NotNull final Map payloadMap) {
        this.payloadMap = payloadMap;
        // Assigning the default here means getListener has a value before any setListener call.
        this.listener = MapSourceDefaultListener.INSTANCE;
    }
    
    @Override
    public long getTimeMillis() {
        // Returns a fixed constant, not the current clock time.
        return 74634L;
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
