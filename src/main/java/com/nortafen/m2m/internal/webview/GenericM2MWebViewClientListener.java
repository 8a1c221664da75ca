package com.nortafen.m2m.internal.webview;

import com.nortafen.m2m.internal.data.M2MError;

/**
 * What the M2M web view tells its listeners; each does nothing unless overridden.
 */
public class GenericM2MWebViewClientListener {
    public void loadFinished(M2MWebView webView) {
    }

    public void onError(M2MError m2mError, M2MWebView webView) {
    }

    public void preloadCompleted(M2MWebView webView) {
    }

    public void removeM2MWebViewActivity(M2MWebView webView) {
    }
}
