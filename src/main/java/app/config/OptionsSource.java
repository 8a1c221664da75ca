/*
 * Pairs a list of items with an Outcome and a replaceable callback for the CallbackBase machinery.
 * Callers can use the mask constructor so that ReadyState.INSTANCE replaces the outcome they pass.
 */
package app.config;

import app.availability.ReadyState;
import app.availability.Outcome;
import app.callback.CallbackBase;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class OptionsSource extends CallbackBase {
    @NotNull
    public final List items;
    @NotNull
    public final Outcome parsedData;
    @NotNull
    public Function1 callback;
    
    public OptionsSource(@NotNull final List items, @NotNull final Outcome parsedData) {
        super(null);
        this.items = items;
        // Both constructors end here, so parsedData is whichever outcome the mask constructor
        // chose.
        this.parsedData = parsedData;
        // The callback starts as the shared default, so getCallback has a value before
        // setCallback.
        this.callback = OptionsSourceDefaultCallback.INSTANCE;
    }
    
    // Default-argument constructor: bit 1 of the mask selects the default outcome.
    public OptionsSource(final List list, final Outcome outcome, final int n) {
        // For example, n = 2 or 3 selects ReadyState.INSTANCE, while n = 0 or 1 does not.
        this(list, (n & 0x2) != 0x0 ? ReadyState.INSTANCE : outcome);
    }
    
    @Override
    public long getTypeId() {
        // Fixed constant type id, independent of items and outcome.
        return 66326L;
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
