/*
 * Applies a server "config" action to the stored service config: server time offset, an optional
 * debug-log switch, and the interstitial ad URL. If the URL is missing it tracks an
 * "on_wrong_config" analytics event and returns without saving. Otherwise it appends OS query
 * parameters, saves the config, and, when the URL differs from the stored one, posts a web view
 * preload to the main thread. preloadWebView loads with a one-shot listener that detaches itself
 * and calls preload when loading finishes, or only detaches on error.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.PackageUtil;
import com.nortafen.m2m.internal.webview.GenericM2MWebViewClientListener;
import com.nortafen.m2m.internal.webview.M2MWebView;

import org.json.JSONObject;

public class ConfigActionHandler extends ActionHandler {
    public static String TAG = "inmarket." + ConfigActionHandler.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Injected only in the missing-URL branch of execute.
     */
    public Analytics analytics;

    public M2MWebView webView = null;
    /**
     * Assigned inside execute and read later by preloadWebView on the main thread.
     */
    public Context context = null;

    public ConfigActionHandler(final JSONObject actionData) {
        super(actionData);
    }

    private void preloadWebView() {
        final Context context_ = context;

        // Resets the web view state to UNDEFINED unless an interstitial is being shown right now.
        if (M2MWebView.getState() != M2MWebView.State.SHOWING) {
            M2MWebView.setState(M2MWebView.State.UNDEFINED);
        }

        M2MWebView webView;
        try {

            // Returns quietly when the web view cannot be used or getInstance throws.
            if(!PackageUtil.canUseWebView(context_)) {
                return;
            }

            webView = M2MWebView.getInstance(context_);
        } catch (Exception e) {
            return;
        }
        webView.loadWithListener(new GenericM2MWebViewClientListener() {
            public void loadFinished(final M2MWebView m) {
                Log.debug(TAG, "handle() - client.loadFinished() - " +
                           "so reseting if needed, and then preloading");
                if (m.getWebViewClient() != null) {
                    // The listener removes itself before preloading, so later page loads do not
                    // trigger another preload.
                    m.getWebViewClient().removeListener(this);
                    m.setListener(null);
                    m.preload();
                }
            }

            public void onError(M2MError m2mError, final M2MWebView webView) {
                Log.logger.error("inmarket.M2M","Error:" + m2mError.getErrorCode().toString());
                if (webView.getWebViewClient() != null) {
                    webView.getWebViewClient().removeListener(this);
                    webView.setListener(null);
                }

            }


        });
    }


    public void execute(final ActionHandlerContext actionHandlerContext_) {
        final M2MSvcConfig cfg =
                M2MSvcConfig.loadInstance(
                        context = actionHandlerContext_.getContext());

        // A missing server_offset sets the offset to 0.
        int serverOffset = actionData.optInt("server_offset", 0);
        cfg.setServerTimeOffset(serverOffset);
        // -1 means leave the current setting alone; any positive value enables debug logging, and
        // 0 or a negative value other than -1 disables it.
        int intDebugLog = actionData.optInt("debug_log", -1);
        if (intDebugLog != -1) {
            cfg.setEnableDebugLog(intDebugLog > 0);
        }

        boolean urlChanged = false;
        String engagementUrl = actionData.optString("interstitial_url", "");
        // Missing or empty URL: tracks the event only when a context exists, then returns before
        // cfg.save.
        if (TextUtils.isEmpty(engagementUrl)) {
            if (context != null) {
                ComponentManager.instance.getOrCreateAppComponent(context).inject(this);
                analytics.trackEvent("on_wrong_config");
            }
            return;
        }
        // Picks the separator from whether a query already exists: "a/b" becomes
        // "a/b?os_type=android&relsno=411", and "a/b?x=1" becomes
        // "a/b?x=1&os_type=android&relsno=411".
        if (engagementUrl.contains("?")) {
            engagementUrl +="&os_type=android&relsno=411";
        } else {
            engagementUrl +="?os_type=android&relsno=411";
        }

        // Compares case-insensitively, including the appended parameters; only a different URL
        // triggers a preload.
        if (!engagementUrl.equalsIgnoreCase((cfg.getAdUrl()))) {
            Log.info(TAG, "engagement :  "+engagementUrl + " != ad url " + cfg.getAdUrl());
            cfg.setAdUrl(engagementUrl);
            urlChanged = true;
        } else {
            Log.info(TAG, "engagement :  "+engagementUrl + " = ad url " + cfg.getAdUrl());
        }

        // Saved whether or not the URL changed.
        cfg.save(context);

        if (urlChanged) {
            final ConfigActionHandler localThis = this;
            // Posted to the main looper because WebView objects must be used on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    localThis.preloadWebView();
                }
            });
        }
    }


}
