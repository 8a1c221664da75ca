/*
 * On execute, passes the action's "info" object to M2MServiceUtil.notifyBeaconDetected as it is;
 * the value is null when "info" is missing or not an object.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONObject;

public class DetectionNotifyActionHandler extends ActionHandler {
    public JSONObject notifyInfo;

    public DetectionNotifyActionHandler(final JSONObject actionData) {
        super(actionData);
        JSONObject info = actionData.optJSONObject("info");
        this.notifyInfo = info;
    }

    @Override
    public void execute(final ActionHandlerContext actionHandlerContext_) {
        Log.info("DETECTION-NOTIFY", "Sending notify");
        M2MServiceUtil.notifyBeaconDetected(notifyInfo);
    }
}
