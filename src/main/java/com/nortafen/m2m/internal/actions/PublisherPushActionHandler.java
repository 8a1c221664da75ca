/*
 * Posts a notification with a template-filled title and message when local notifications are
 * enabled in State and the app is in the background. Before the foreground check, and regardless
 * of its result, the tapped action is built into a handler and queued as a deferred handler in the
 * shared decision data.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PublisherPushActionHandler extends ActionHandler {

    public static String TAG = "inmarket." + PublisherPushActionHandler.class.getCanonicalName();

    /**
     * Set by PublisherPushActionHandler_MembersInjector, or by the component inject in execute
     * when still null.
     */
    public AnalyticsManager analyticsManager;

    public PublisherPushActionHandler(JSONObject actionData) {
        super(actionData);
    }

    @Override
    public void execute(final ActionHandlerContext actionContext) {

        if(!State.getInstance().isLocalNotificationsEnabled()) {
            return;
        }
        if (analyticsManager == null) {
            ComponentManager.instance.getOrCreateAppComponent(actionContext.getContext()).inject(this);
        }
        // A missing title stays null after optString and suppresses the notification; a missing
        // message becomes an empty body.
        final String title = actionContext.replaceTemplateVars(actionData.optString("title", null));
        final String body = actionContext.replaceTemplateVars(actionData.optString("message", null));

        final Object tapped = actionData.opt("tapped");

        if (tapped != null){
            try {
                // Either exception only logs, and no deferred handler is stored.
                State.getInstance().getDecisionData().addDeferredActionHandler2(ActionHandler.Type.factory(tapped));
            } catch (JSONException e) {
                Log.warn(TAG, "JSONException", e);
            } catch (ActionHandlerFactoryException e) {
                Log.error(TAG, "ClassNotFoundException", e);
            }
        }

        try {
            if (!State.getInstance().isAppInForeground(actionContext.getContext()) &&
                    title != null) {
                UiUtil.showNotification(actionContext.getContext(), 323000001,
                        title, (body == null) ? "" : body, false,
                        "pub_push");

                // Logged only when the notification was posted.
                analyticsManager.logEvent("publisher_push_notification_sent");
            }
        } catch (ClassNotFoundException e) {
            Log.error(TAG, "ActionHandlerFactoryException", e);
        }
    }
}
