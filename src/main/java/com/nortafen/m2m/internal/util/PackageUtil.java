package com.nortafen.m2m.internal.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether this device can show the SDK's WebView ads.
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    public static boolean isWebViewSupported(final Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }

    public static boolean isWebViewAvailable(final Context context) {
        return isWebViewSupported(context);
    }

    public static boolean canUseWebView(final Context context) {
        return isWebViewSupported(context);
    }
}
