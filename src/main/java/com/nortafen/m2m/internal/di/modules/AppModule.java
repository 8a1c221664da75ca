/*
 * Holds the application Context given at construction and builds the context-based utilities from
 * it. LocalData and ConnectivityUtils each get that same stored context, while DebugUtils takes
 * none.
 */
package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

public class AppModule {
    /**
     * Set once by the constructor and read by every provide method and by getContext. If it is
     * null, the context factory's null check throws.
     */
    public Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Creates a new LocalData on each call, so sharing one instance depends on how the caller uses
     * this method.
     */
    public LocalData provideLocalData() {
        return new LocalData(context);
    }

    public ConnectivityUtils provideConnectivityUtils() {
        return new ConnectivityUtils(context);
    }

    public DebugUtils provideDebugUtils() {
        return new DebugUtils();
    }
}
