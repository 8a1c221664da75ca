package com.nortafen.m2m.internal.webview;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.di.ComponentManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The M2M web view's client: passes page loads and load errors on to the listeners.
 */
public class M2MWebViewClient extends WebViewClient {
    public AnalyticsManager analyticsManager;
    public final M2MWebView webView;
    public final List<GenericM2MWebViewClientListener> listeners = new CopyOnWriteArrayList<>();

    public M2MWebViewClient(M2MWebView webView) {
        this.webView = webView;
        ComponentManager.instance.getOrCreateAppComponent(webView.getContext()).inject(this);
    }

    public void addListener(GenericM2MWebViewClientListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GenericM2MWebViewClientListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if ("about:blank".equals(url)) {
            return;
        }
        analyticsManager.logEvent("webview_load_finished");
        for (GenericM2MWebViewClientListener listener : listeners) {
            listener.loadFinished(webView);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame()) {
            return;
        }
        analyticsManager.logEvent("webview_load_error");
        M2MError m2mError = new M2MError(-500, "Engagement failed to load: " + error.getDescription());
        for (GenericM2MWebViewClientListener listener : listeners) {
            listener.onError(m2mError, webView);
        }
    }
}
