/*
 * Opens M2MWebViewActivity for a display interstitial action, unless the action has expired, in
 * which case it reports an error. Expiry works in seconds since the epoch and uses either an
 * absolute expire_dtime or timestamp plus expiration. On expiry, the shared decision data in State
 * is reset, listeners receive a -400 error, a device log entry is sent and any dismissed actions
 * are run. Before an unexpired launch, the dismissed value is stored as a deferred handler in the
 * decision data.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.webview.M2MWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayInterstitialActionHandler extends ActionHandler {

    public static String TAG = "inmarket." + DisplayInterstitialActionHandler.class.getSimpleName();

    /**
     * Set by DisplayInterstitialActionHandler_MembersInjector, or by the app component's inject on
     * the expired path only, which is the one path that reads it.
     */
    public AnalyticsManager analyticsManager;

    public DisplayInterstitialActionHandler(JSONObject actionData) {
        super(actionData);
    }

    @Override
    public void execute(ActionHandlerContext actionContext) {
        Log.debug(TAG, "Display action handler with " + actionData.toString());

        // A true sniffandtell flag opens the activity at once. This skips the expiry check and
        // leaves the dismissed value unused.
        if (actionData.optBoolean("sniffandtell")){
            M2MWebViewActivity.launch(actionContext.getContext());
            return;
        }
        Object dismiss = actionData.opt("dismissed");
        long timestamp = actionData.optLong("timestamp");
        long expiration = actionData.optLong("expiration");
        // Divided by 1000 to get seconds, to match timestamp, expiration and expire_dtime. A
        // missing timestamp and expiration both read as 0, so 0 + 0 <= now and the action counts
        // as expired.
        long dtimeNow = System.currentTimeMillis() / 1000;
        long ExpireTimeofAction = actionData.optLong("expire_dtime", -1L);

        boolean isExpiredded = false;
        // -1 marks an absent expire_dtime. Example: expire_dtime 1200 with now 1300 is expired
        // even when timestamp 1000 plus expiration 600 (1600) is still ahead.
        if(ExpireTimeofAction != -1  && ExpireTimeofAction<=dtimeNow)
            isExpiredded = true;
        if (isExpiredded || timestamp + expiration <= dtimeNow) {
            if (analyticsManager == null) {
                ComponentManager.instance.getOrCreateAppComponent(actionContext.getContext()).inject(this);
            }

            analyticsManager.logEvent("on_advertisement_expired");

            State.getInstance().resetDecisionData();

            M2MError m2mError = new M2MError(-400, "The pending engagement has expired");
            Log.publicLog.error("inmarket.M2M", "Error:" + m2mError.getDetails().toString());
            State.getInstance().getListenerManager().onError(m2mError.getDetails());
            String logMsg = "The pending engagement has expired";
            if (actionData.has("impression_id")){
                try {
                    String impressionID = actionData.getString("impression_id");
                    logMsg = logMsg + (", Impression id:" + impressionID);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            M2MServiceUtil.sendSimpleDeviceLogEntry(actionContext.getContext(), "log", logMsg);

            // Execute any attached actions.
            if (dismiss != null) {
                try {
                    // Blocks this thread until the dismissed actions finish. An interrupt is logged
                    // and the interrupt flag restored; a factory failure is only logged.
                    ExecutorUtil.executeAndWait(actionContext, ActionHandler.Type.factory(dismiss));
                } catch (InterruptedException e) {
                    Log.error(TAG, "InterruptedException waiting \"dismissed\" ActionHandler objects to finish", e);
                    Thread.currentThread().interrupt();
                } catch (ActionHandlerFactoryException e) {
                    Log.error(TAG, "ActionHandlerFactoryException", e);
                }
            }
        }
        else {
            if (dismiss != null) {
                try {
                    // The raw JSON value is deferred here; it is not turned into handlers first.
                    State.getInstance().getDecisionData().addDeferredActionHandler2(dismiss);
                } catch (JSONException e) {
                    Log.warn(TAG, "JSONException", e);
                }
            }
            M2MWebViewActivity.launch(actionContext.getContext());
        }
    }
}
