/*
 * Holds a Measurement together with a replaceable Function1 callback for the CallbackBase
 * machinery, reporting a fixed type id.
 */
package app.config;

import app.callback.CallbackBase;
import app.core.Measurement;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ConfigBoundSource extends CallbackBase {
    @NotNull
    public final Measurement dataElement;
    @NotNull
    public Function1 callback;
    
    public ConfigBoundSource(@NotNull final Measurement dataElement) {
        super(null);
        this.dataElement = dataElement;
        // The callback starts as the shared default instance, so getCallback has a value before
        // any setCallback call.
        this.callback = ConfigBoundSourceDefaultCallback.INSTANCE;
    }
    
    @Override
    public long getTypeId() {
        // Fixed constant; no stored field affects it.
        return 67200L;
    }
    
    @Override
    @NotNull
    public Function1 getCallback() {
        return this.callback;
    }
    
    @Override
    public void setCallback(@NotNull final Function1 callback) {
        this.callback = callback;
    }
}
