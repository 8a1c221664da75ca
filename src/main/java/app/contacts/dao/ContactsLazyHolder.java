package app.contacts.dao;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public abstract class ContactsLazyHolder {

    @NotNull
    public static final Lazy lazy;

    static {

        // Runs once, when this class is first initialized; every caller shares this instance.
        lazy = LazyKt.lazy(CallbackDefaults.INSTANCE);
    }
}
