package com.nortafen.m2m.internal.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

/**
 * The one web view that shows the SDK's interstitial ads: it loads the config's ad page, is
 * preloaded with the pending engagement, and is shown by M2MWebViewActivity. Used on the main
 * thread only. Its state is shared by the whole SDK.
 */
@SuppressLint("ViewConstructor")
public class M2MWebView extends WebView {
    public static final String TAG = "inmarket." + M2MWebView.class.getSimpleName();

    public enum State { UNDEFINED, LOADING, PRELOADING, PRELOADED, SHOWING }

    public static State state = State.UNDEFINED;
    public static M2MWebView instance;

    public AnalyticsManager analyticsManager;
    public final M2MWebViewClient client;
    public GenericM2MWebViewClientListener listener;

    @SuppressLint("SetJavaScriptEnabled")
    private M2MWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        client = new M2MWebViewClient(this);
        setWebViewClient(client);
        ComponentManager.instance.getOrCreateAppComponent(context).inject(this);
    }

    public static synchronized M2MWebView getInstance(Context context) {
        if (instance == null) {
            instance = new M2MWebView(context.getApplicationContext());
        }
        return instance;
    }

    public static State getState() {
        return state;
    }

    public static void setState(State newState) {
        Log.debug(TAG, "state " + state + " -> " + newState);
        state = newState;
    }

    @Override
    public M2MWebViewClient getWebViewClient() {
        return client;
    }

    public void setListener(GenericM2MWebViewClientListener listener) {
        this.listener = listener;
    }

    /** Loads the config's ad page; the listener hears when it has loaded. */
    public void loadWithListener(GenericM2MWebViewClientListener listener) {
        setListener(listener);
        client.addListener(listener);
        setState(State.LOADING);
        analyticsManager.logEvent("webview_load");
        loadUrl(M2MSvcConfig.loadInstance(getContext()).getAdUrl());
    }

    /** Loads the ad page for the pending engagement; the listener hears how it goes. */
    public void prepare(GenericM2MWebViewClientListener listener) {
        loadWithListener(listener);
    }

    /** Hands the loaded page the pending engagement, then counts it as preloaded. */
    public void preload() {
        setState(State.PRELOADING);
        String payload = com.nortafen.m2m.internal.State.getInstance().getDecisionData().getCompleteActionPayload();
        evaluateJavascript("window.m2mPreload && window.m2mPreload(" + (payload == null ? "null" : payload) + ")", null);
        finishPreload();
    }

    public void finishPreload() {
        setState(State.PRELOADED);
        for (GenericM2MWebViewClientListener l : client.listeners) {
            l.preloadCompleted(this);
        }
    }

    /** Clears the page unless it is showing, then runs the given work (on the main thread). */
    public void resetIfNeeded(Runnable then) {
        if (state != State.SHOWING) {
            stopLoading();
            loadUrl("about:blank");
            setState(State.UNDEFINED);
        }
        then.run();
    }

    /** Takes the view out of the screen that shows it. */
    public void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
