package app.contacts.dao;

import app.base2.FactoryBase;
import app.callback.CallbackBase;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ContactsCallbackHolder extends CallbackBase {

    @NotNull
    public final FactoryBase source;

    @NotNull
    public final Function1 callback;

    @NotNull
    public Function1 callback2;

    @Override
    public long getTypeId() { return 64659L; }


    /**
     * getCallback and setCallback work on callback2 only; the callback passed here is kept in its
     * own field and getCallback never returns it.
     */
    public ContactsCallbackHolder(@NotNull FactoryBase source, @NotNull Function1 callback) {

        super(null);

        this.source = source;
        this.callback = callback;

        // Until setCallback is called, getCallback returns app.callbacks.CallbackDefaults.INSTANCE.
        this.callback2 = app.callbacks.CallbackDefaults.INSTANCE;
    }

    @Override
    @NotNull
    public Function1 getCallback() {
        return this.callback2;
    }

    @Override
    public void setCallback(@NotNull Function1 callbackSetter) {
        this.callback2 = callbackSetter;
    }

}
