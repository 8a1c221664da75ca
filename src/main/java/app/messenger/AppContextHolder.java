/*
 * Module that holds one Android Context, fixed at construction and exposed through a final field.
 */
package app.messenger;

import android.content.Context;

import app.sync2.Module;

import org.jetbrains.annotations.NotNull;

public final class AppContextHolder implements Module {

    @NotNull
    public final Context context;

    public AppContextHolder(@NotNull Context context) {
        this.context = context;
    }
}
