/*
 * Turns an interstitial action into a display interstitial that runs once its web content is
 * ready. execute stores a copy of the action, marked as a display action and stamped with the
 * current time, in the shared decision data, then posts loadWebView to the main looper.
 * loadWebView resets the shared M2MWebView and calls prepareWebView, which builds the
 * DisplayInterstitialActionHandler and prepares the view with a listener. Both loadFinished and
 * preloadCompleted call executeDisplay, which runs the display handler at most once per instance,
 * and only while the app is in the foreground.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.PackageUtil;
import com.nortafen.m2m.internal.webview.GenericM2MWebViewClientListener;
import com.nortafen.m2m.internal.webview.M2MWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueInterstitialActionHandler extends ActionHandler {

    public static String TAG = "inmarket." + QueueInterstitialActionHandler.class.getSimpleName();

    public AnalyticsManager analyticsManager;

    public M2MWebView webView = null;

    /**
     * Set in execute; executeDisplay reads it, so it must not run before execute.
     */
    public ActionHandlerContext context;
    /**
     * Built in prepareWebView from the copied display data and run by executeDisplay.
     */
    public DisplayInterstitialActionHandler displayHandler;
    /**
     * Guarded by executeDisplay's lock; once true, later calls only log and return.
     */
    public boolean executed = false;

    public QueueInterstitialActionHandler(JSONObject actionData) {
        super(actionData);
    }

    @Override
    public void execute(ActionHandlerContext actionContext) {
        context = actionContext;

        if (analyticsManager == null) {
            ComponentManager.instance.getOrCreateAppComponent(actionContext.getContext()).inject(this);
        }
        analyticsManager.logEvent("queue_interstitial");

        try {
            // Round-tripping through the string gives a separate copy, so the changes below leave
            // actionData as it was.
            JSONObject displayData = new JSONObject(actionData.toString());
            displayData.put("type", ActionHandler.Type.DISPLAY_INTERSTITIAL.jsonName);
            // Fudge the timestamp to "now".
            displayData.put("timestamp", System.currentTimeMillis() / 1000);

            try {
                // Because timestamp is reset to now, the display handler's timestamp plus
                // expiration check counts from queueing: an expiration of 600 queued at 1000
                // expires at 1600. An expire_dtime in the data still applies unchanged.
                State.getInstance().getDecisionData().setInterstitialActionHandler2(displayData);
            } catch (JSONException e) {
                Log.warn(TAG, "JSONException", e);
            }
            final Context myContext = context.getContext();
            final JSONObject myDisplayData = displayData;

            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Read on this thread before posting, so prepareWebView can write the same payload
            // back after the web view reset.
            final String realInterstitial = State.getInstance().getDecisionData().getCompleteActionPayload();
            mainHandler.post(() -> loadWebView(myContext, realInterstitial, myDisplayData, actionContext));

        } catch (Exception e) {
            // Any failure here, including JSON errors while building the copy, is only logged and
            // nothing is posted.
            Log.error(TAG, "Exception", e);
        }
    }

    /**
     * Runs on the main thread. If no web view is available or getInstance throws, it returns
     * quietly and nothing is displayed; otherwise prepareWebView runs as the resetIfNeeded
     * callback.
     */
    private void loadWebView(Context myContext, String realInterstitial, JSONObject myDisplayData, ActionHandlerContext myContext1) {
        M2MWebView view;
        try {

            if (!PackageUtil.isWebViewAvailable(myContext))
                return;

            view = webView = M2MWebView.getInstance(myContext);
        } catch (Exception ex) {
            return;
        }

        view.resetIfNeeded(() -> prepareWebView(realInterstitial, myContext, myDisplayData, myContext1));
    }

    private void prepareWebView(String realInterstitial, final Context myContext, JSONObject myDisplayData, ActionHandlerContext myContext1) {
        Log.debug(TAG, "handle() - myWebView.resetIfNeeded runnable entered");

        try {
            State.getInstance().getDecisionData().setCompleteActionPayload(realInterstitial);
        } catch (JSONException e) {
            Log.error(TAG, "Exception - " + e.getMessage(), e);
        }

        try {
            // The availability check and getInstance are repeated here and again below. Any
            // failure ends preparation before the listener is attached.
            if (!PackageUtil.isWebViewAvailable(myContext))
                return;

            webView = M2MWebView.getInstance(myContext);
        } catch (Exception ex) {
            return;
        }

        try {
            // myDisplayData carries the display interstitial type set in execute. The handler gets
            // a fresh ActionHandlerContext around the same Android context.
            displayHandler = (DisplayInterstitialActionHandler) ActionHandler.Type.factoryObject(myDisplayData);
            displayHandler.setHandlerContext(new ActionHandlerContext(myContext1.getContext()));
        } catch (ActionHandlerFactoryException e) {
            // Without a display handler the interstitial is not executed later.
        }

        Log.debug(TAG, "Queue interstital Webview State " + M2MWebView.getState().name());
        Log.publicLog.debug("inmarket.M2M", "Webview State " + M2MWebView.getState().name());

        M2MWebView view;
        try {
            if (!PackageUtil.isWebViewAvailable(myContext))
                return;

            view = webView = M2MWebView.getInstance(myContext);
        } catch (Exception ex) {
            return;
        }

        // The listener removes itself from the client on error, preload completion and activity
        // removal, and on load finished only when it goes on to display.
        view.prepare(new GenericM2MWebViewClientListener() {
            @Override
            public void loadFinished(M2MWebView webView) {
                super.loadFinished(webView);
                Log.debug(TAG, "handle() - myWebView.prepare runnable - Call loadFinished from Queue Interstitial");
                Log.publicLog.debug("inmarket.M2M", "loadFinished:Queue " + M2MWebView.getState().name());
                State.getInstance().getListenerManager().setCurrentEventType(getHandlerName());
                State.getInstance().getListenerManager().setImpressionId(getImpressionId());
                State.getInstance().getListenerManager().engagementReceived();

                // Displays only with a live client and the app in the foreground. Otherwise the
                // view is detached and this listener stays registered.
                if (webView.getWebViewClient() != null &&
                        State.getInstance().isAppInForeground(myContext)) {
                    webView.getWebViewClient().removeListener(this);
                    executeDisplay(getHandlerName());
                } else {
                    webView.detach();
                }
            }

            @Override
            public void onError(M2MError m2mError, M2MWebView webView) {
                super.onError(m2mError, webView);

                if (webView.getWebViewClient() != null) {
                    webView.getWebViewClient().removeListener(this);
                }

                Log.debug(TAG, "handle() - myWebView.prepare runnable - onError called");
                Log.publicLog.error("inmarket.M2M", "Error:" + m2mError.getDetails().toString());

                State.getInstance().getListenerManager().onError(m2mError.getDetails());
            }

            @Override
            public void preloadCompleted(M2MWebView webView) {
                super.preloadCompleted(webView);
                State.getInstance().getListenerManager().setCurrentEventType(getHandlerName());
                State.getInstance().getListenerManager().setImpressionId(getImpressionId());
                State.getInstance().getListenerManager().engagementPreloaded();

                if (webView.getWebViewClient() != null) {
                    webView.getWebViewClient().removeListener(this);
                }

                Log.debug(TAG, "handle() - myWebView.prepare runnable - preloadCompleted called");
                // loadFinished may also reach executeDisplay; the executed flag keeps the display
                // to a single run.
                executeDisplay(getHandlerName());
            }

            @Override
            public void removeM2MWebViewActivity(M2MWebView webView) {
                super.removeM2MWebViewActivity(webView);

                if (webView.getWebViewClient() != null) {
                    webView.getWebViewClient().removeListener(this);
                }

                Log.debug(TAG, "handle() - myWebView.prepare runnable - removeM2MWebViewActivity called");
                State.getInstance().getListenerManager().setCurrentEventType(getHandlerName());
                State.getInstance().getListenerManager().setImpressionId("not available");

                M2MServiceUtil.sendDeviceLogEvent("e2_remove_activity", getHandlerName(),
                        "not available");
            }
        });
    }

    /**
     * Synchronized, so the two listener callbacks cannot both run the handler. Checks go in order,
     * and the first that fails gives the logged reason: already executed, monitoring off for the
     * MOMENTS_AD event type, app in the background, or no handler.
     */
    public final synchronized void executeDisplay(String preuseEventType) {
        boolean isAppVisible = State.getInstance().isAppInForeground(context.getContext());
        Log.debug(TAG, "executeDisplayActionHandler() - ExecutionHandler in foreground? " + String.valueOf(isAppVisible));
        String skipExecution = null;
        if (executed) {
            skipExecution = "already executed";
        } else if (!State.getInstance().isMonitoring() &&
                OkNetworkTask.TaskType.MOMENTS_AD.getType().equals(preuseEventType)) {
            skipExecution = "not ready for engagement";
        } else if (!State.getInstance().isAppInForeground(context.getContext())) {
            skipExecution = "not in the foreground";
        } else if (displayHandler == null) {
            skipExecution = "no display handler";
        }

        if (skipExecution == null) {
            // The handler runs on ExecutorUtil, not on this thread; executed is set whether or not
            // it later succeeds.
            ExecutorUtil.execute(displayHandler);
            executed = true;
        } else {
            Log.info(TAG, "executeDisplayActionHandler() - Display Interstitial not executed - " + skipExecution);
        }
    }

    /**
     * Returns "not available" when impression_id is missing, since getString throws in that case.
     */
    public final String getImpressionId() {
        String impressionId = "not available";
        try {
            impressionId = getActionData().getString("impression_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return impressionId;
    }
}
