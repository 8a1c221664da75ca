/*
 * Shows a local notification built from the action's message while the app is in the background,
 * if local notifications are enabled in State. Each run past that check records the action as the
 * last local push in the shared decision data. Unless silent, it also queues the tapped action as
 * a deferred handler, whether or not a notification is then shown. The analytics event is logged
 * only when the notification is posted.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPushActionHandler extends ActionHandler {

    public static String TAG = "inmarket." + LocalPushActionHandler.class.getCanonicalName();

    public AnalyticsManager analyticsManager;

    /**
     * Must be set through setSilent before execute. When true, the tapped registration is skipped,
     * and the flag is passed on to showNotification.
     */
    public boolean silent = false;

    public LocalPushActionHandler(JSONObject actionData) {
        super(actionData);
    }

    @Override
    public void execute(ActionHandlerContext actionContext) {
        if(!State.getInstance().isLocalNotificationsEnabled()) {
            return;
        }
        if (analyticsManager == null) {
            ComponentManager.instance.getOrCreateAppComponent(actionContext.getContext()).inject(this);
        }
        Log.debug(TAG, "Executing local push");
        State.getInstance().getDecisionData().setLastLocalPushHandler2(actionData);

        // optString yields an empty string for a missing message, which the isEmpty check below
        // catches.
        final String message = actionData.optString("message");
        final String title = UiUtil.shortenText(message);

        // The body is what removePrefix leaves of the message after the title computed from it.
        final String body = UiUtil.removePrefix(message, title);

        // Prepare our action handler.
        if (!silent) {
            final Object tapped = actionData.opt("tapped");
            try {
                State.getInstance().getDecisionData().addDeferredActionHandler2(tapped);
            } catch (JSONException e) {
                Log.error(TAG, "JSONException", e);
            }
        }

        // Show the notification.
        try {
            if (message != null && !message.isEmpty()) {
                if (!State.getInstance().isAppInForeground(actionContext.getContext()))
                {
                    UiUtil.showNotification(actionContext.getContext(), 323000002, title, body, silent, "local_push");
                    analyticsManager.logEvent("local_push_notification_sent");
                }
                else
                    Log.info(TAG, "App is in Foreground, no local push");
            } else {
                Log.info(TAG, "Message is null");
            }
        } catch (ClassNotFoundException e) {
            Log.error(TAG, "ClassNotFoundException", e);
        }
    }

    public void setSilent (boolean silent) {
        this.silent = silent;
    }
}
