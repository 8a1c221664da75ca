/*
 * Keeps a replaceable Function1 callback next to a fixed long id and exposes it through the
 * CallbackBase getter and setter; every instance reports the same type id.
 */
package app.contacts.dao;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import app.base2.FactoryBase;
import app.callback.CallbackBase;

/**
 * callback starts as app.callbacks.CallbackDefaults.INSTANCE, so getCallback returns a value even before any
 * setter call.
 */
public final class CallbackHolder extends CallbackBase {

    public final long id;
    @NotNull
    public Function1 callback = app.callbacks.CallbackDefaults.INSTANCE;

    public CallbackHolder(@NotNull FactoryBase factoryBase, long id, Object obj) {
        // The superclass receives null, and of the three arguments only id is stored.
        super(null);
        this.id = id;
    }

    @Override
    public long getTypeId() {
        return 77007L;
    }

    @Override
    @NotNull
    public Function1 getCallback() {
        return this.callback;
    }

    @Override
    public void setCallback(@NotNull Function1 callback) {
        // Replaces the current callback outright, including the initial default; no earlier value
        // is kept.
        this.callback = callback;
    }
}
