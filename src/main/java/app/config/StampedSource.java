/*
 * Carries a timestamp and a count with a replaceable callback for the CallbackBase machinery,
 * starting from a shared default callback.
 */
package app.config;

import app.base2.FactoryBase;
import app.callback.CallbackBase;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class StampedSource extends CallbackBase {
    public final long timestamp;
    public final int count;
    @NotNull
    public Function1 callback;
    
    public StampedSource(@NotNull final FactoryBase factory, final long timestamp, final int count) {
        super(null);
        this.timestamp = timestamp;
        this.count = count;
        // Assigning the default here means getCallback has a value before any setCallback call.
        this.callback = StampedSourceDefaultCallback.INSTANCE;
    }
    
    @Override
    public long getTypeId() {
        // Fixed constant type id, independent of the stored timestamp and count.
        return 73775L;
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
