/*
 * Pairs a FactoryBase and an index with a replaceable callback for the CallbackBase machinery,
 * starting from a shared default callback.
 */
package app.config;

import app.base2.FactoryBase;
import app.callback.CallbackBase;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class TimedSource extends CallbackBase {
    @NotNull
    public final FactoryBase appContext;
    public final int index;
    @NotNull
    public Function1 callback;
    
    public TimedSource(@NotNull final FactoryBase appContext, final int index) {
        super(null);
        this.appContext = appContext;
        this.index = index;
        // Assigning the default here means getCallback has a value before setCallback.
        this.callback = TimedSourceDefaultCallback.INSTANCE;
    }
    
    @Override
    public long getTypeId() {
        // Fixed constant type id, independent of the stored index.
        return 72461L;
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
