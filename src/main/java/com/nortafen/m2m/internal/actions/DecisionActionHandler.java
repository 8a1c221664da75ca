/*
 * Schedules an advertiser decision network task after the action's "delay". The task takes a
 * snapshot from State of whether an app key and an advertising id are set and whether the SDK is
 * enabled. One analytics event is tracked when the task is scheduled, and another through the
 * task's success listener.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import org.json.JSONObject;

public class DecisionActionHandler extends ActionHandler {

    public AnalyticsManager analyticsManager;

    public DecisionActionHandler(final JSONObject actionData) {
        super(actionData);
    }

    private void onTaskSuccess() {
        analyticsManager.trackEvent("on_advertiser_decision_net_task_success");
    }


    @Override
    public void execute(ActionHandlerContext actionHandlerContext_) {
        // Injects once per handler instance; analyticsManager must be set before the trackEvent
        // calls below.
        if (analyticsManager == null) {
            ComponentManager.instance.getOrCreateAppComponent(actionHandlerContext_.getContext()).inject(this);
        }

        // optLong returns 0 when "delay" is absent; the int cast below truncates values outside
        // int range.
        long delay = actionData.optLong("delay");

        AdvertiserDecisionNetTask task = new AdvertiserDecisionNetTask();
        task.appKeySet = State.getInstance().getAppKey() != null;
        task.advertisingIdSet = State.getInstance().getAdvertisingId() != null;
        task.enabled = State.getInstance().isEnabled();
        // The success callback runs later, on whatever thread the task reports from, and uses the
        // same injected manager.
        task.setSuccessListener(this::onTaskSuccess);

        analyticsManager.trackEvent("on_advertiser_decision_net_task");
        ExecutorUtil.executeWithDelay(task, (int)delay);
    }
}
