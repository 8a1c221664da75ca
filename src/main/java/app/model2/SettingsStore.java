package app.model2;

import app.base2.FactoryBase;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import app.callback.CallbackBase;

public final class SettingsStore extends CallbackBase {
    /**
     * obj is never stored or used; the base class always receives null.
     */
    public SettingsStore(@NotNull FactoryBase obj) {
        super(null);
    }

    /**
     * Starts as SettingsCallbacks.DEFAULT until setCallback replaces it.
     */
    @NotNull
    public Function1 callback = SettingsCallbacks.DEFAULT;

    @Override // callback.CallbackBase
    public long getTypeId() {
        // Constant id, the same for every instance.
        return 72397;
    }

    @Override // callback.CallbackBase
    @NotNull
    public Function1 getCallback() {
        return SettingsStore.this.callback;
    }

    @Override // callback.CallbackBase
    public void setCallback(@NotNull Function1 function1) {
        SettingsStore.this.callback = function1;
    }
}
