/*
 * Forwards the action's "data" object to the registered listeners as decision data. When "data" is
 * missing or is not a JSON object, execute only logs.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONObject;

public class DecisionInfoActionHandler extends ActionHandler {
    public JSONObject decisionData;

    public DecisionInfoActionHandler(final JSONObject actionData) {
        super(actionData);
        // optJSONObject gives null for a missing or non-object value, which execute checks.
        JSONObject data = actionData.optJSONObject("data");
        this.decisionData = data;
    }

    @Override
    public void execute(ActionHandlerContext actionHandlerContext_) {
        Log.info("DETECTION-NOTIFY", "Sending notify");
        if (decisionData != null) {
            State.getInstance().getListenerManager().onM2mDecisionWithData(decisionData);
        }
    }
}
