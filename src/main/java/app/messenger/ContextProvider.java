/*
 * Module wrapping a single Context passed in at construction; the final field keeps it for the
 * object's lifetime.
 */
package app.messenger;

import android.content.Context;

import app.sync2.Module;

import org.jetbrains.annotations.NotNull;

public final class ContextProvider implements Module {

    @NotNull
    public final Context context;

    public ContextProvider(@NotNull Context context) {
        this.context = context;
    }
}
