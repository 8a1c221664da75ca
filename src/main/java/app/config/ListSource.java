/*
 * Bundles an owning FactoryBase, a list of items and a count with a replaceable callback for the
 * CallbackBase machinery.
 */
package app.config;

import app.base2.FactoryBase;
import app.callback.CallbackBase;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ListSource extends CallbackBase {
    @NotNull
    public final List items;
    @NotNull
    public final FactoryBase owner;
    public final int count;
    @NotNull
    public Function1 callback;
    
    public ListSource(@NotNull final FactoryBase owner, @NotNull final List items, final int count) {
        super(null);
        this.owner = owner;
        this.items = items;
        // count is stored as given and is not checked against items.size().
        this.count = count;
        // The callback starts as the shared default, so getCallback has a value before setCallback
        // is called.
        this.callback = ListSourceDefaultCallback.INSTANCE;
    }
    
    @Override
    public long getTypeId() {
        // Fixed constant type id, independent of the items and count.
        return 70656L;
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
