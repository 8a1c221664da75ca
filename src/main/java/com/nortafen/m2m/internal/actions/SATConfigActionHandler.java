/*
 * Action handler whose execute only keeps the Android context from its ActionHandlerContext in a
 * public field.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;

import org.json.JSONObject;

public class SATConfigActionHandler extends ActionHandler {

    public static String TAG = "inmarket." + SATConfigActionHandler.class.getSimpleName();
    /**
     * Null until execute runs.
     */
    public Context context = null;

    public SATConfigActionHandler(JSONObject actionData) {
        super(actionData);
    }

    @Override
    public void execute(ActionHandlerContext actionContext) {
        context = actionContext.getContext();
    }
}
