package app.contacts.dao;

import app.coroutines2.Lazy;
import app.coroutines2.LazyFactory;

import org.jetbrains.annotations.NotNull;

public abstract class ContactsLazyHolder {

    @NotNull
    public static final Lazy lazy;

    static {

        // Runs once, when this class is first initialized; every caller shares this instance.
        lazy = LazyFactory.lazy(CallbackDefaults.INSTANCE);
    }
}
