package com.nortafen.m2m.internal.util;

import android.content.Context;

/**
 * The device's network state, handed to the analytics provider.
 */
public class ConnectivityUtils {
    public final Context context;

    public ConnectivityUtils(final Context context) {
        this.context = context;
    }
}
