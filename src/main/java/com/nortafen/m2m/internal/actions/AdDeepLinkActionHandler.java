/*
 * Opens the action's "url" as an activity intent. execute hands the work to ExecutorUtil's
 * background thread, which posts it to the main looper. There the URL is parsed as an intent URI
 * (falling back to a plain VIEW intent), restricted, and started with the handler context's
 * Context. canRun refuses while the web view interstitial is SHOWING.
 */
package com.nortafen.m2m.internal.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.webview.M2MWebView;

import java.net.URISyntaxException;

import org.json.JSONObject;

public class AdDeepLinkActionHandler extends ActionHandler {
    public static String TAG = "inmarket." + AdDeepLinkActionHandler.class.getCanonicalName();
    public static String getTag() {
        return TAG;
    }

    public AdDeepLinkActionHandler(final JSONObject actionData) {
        super(actionData);
    }

    @Override
    public boolean canRun(final ActionHandlerContext actionHandlerContext) {
        //don't run while an interstitial window is showing
        M2MWebView.State webViewState = M2MWebView.getState();
        if (webViewState == M2MWebView.State.SHOWING) {
            return false;
        }
        return true;
    }

    @Override
    public void execute(final ActionHandlerContext c) {
        final String url = getUrl();

        // An empty or missing url makes execute a no-op.
        if (url.length() > 0) {
            final ActionHandlerContext handlerContext = c;
            ExecutorUtil.runInBackground(new Runnable() {
                public void run() {
                    final Context context = handlerContext.getContext();
                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    uiHandler.post(new Runnable() {
                        public void run() {
                            try {
                                Intent i = null;
                                try {
                                    // parseUri accepts both intent: URIs and ordinary URIs. On a
                                    // syntax error it logs, and the VIEW fallback below is used.
                                    i = android.content.Intent.parseUri(url, 0);
                                } catch (URISyntaxException e) {
                                    Log.error(getTag(), "Unable to parse url " + url, e);
                                }
                                if (i == null) {
                                    i = new Intent(Intent.ACTION_VIEW,
                                                          Uri.parse(url));
                                }
                                // Adding BROWSABLE and clearing component and selector force the
                                // intent to resolve through browsable intent filters instead of a
                                // class named in the URI.
                                i.addCategory(Intent.CATEGORY_BROWSABLE);
                                i.setComponent(null);
                                i.setSelector(null);
                                // Removes any read/write URI permission grant flags that a parsed
                                // intent URI could carry.
                                i.setFlags(i.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                                // Either way the intent gets NEW_TASK, which Android requires when
                                // startActivity is called from a non-Activity context.
                                if (M2mConstants.verboseLogging) {
                                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                                                       Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else {
                                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                                                       Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                context.startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                Log.error(getTag(),
                                      "AdDeepLinkActionHandler::handle() - "
                                              + "Unable to find activity for deeplink "
                                              + url, e);
                            }
                        }
                    });
                }
            });
        }
    }

    public String getUrl() {
        // optString yields "" when the key is absent, which execute treats as nothing to open.
        return actionData.optString("url");
    }
}
