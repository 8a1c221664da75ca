package com.nortafen.m2m.internal.actions;

import android.content.Context;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * A clean holder for the objects necessary for an ActionHandler object to function.
 *
 * The context includes:
 * <ul>
 * <li>The Android context, an activity, may be null</li>
 * <li>The replacement fields from the decision data</li>
 * </ul>
 *
 */
public class ActionHandlerContext {
    /**
     * Carries the Android context and the decision replacement fields that handlers use to fill
     * URL templates.
     */
    public static String TAG = "inmarket." + ActionHandlerContext.class.getSimpleName();

    public Context context;
    public JSONObject decisionJson;

    /**
     * Default constructor. To build, call the
     * {@link #ActionHandlerContext(Context)} constructor or
     * {@link #setContext(Context)}
     */
    public ActionHandlerContext() {
        // The replacement fields are read once here. Changes to the decision data made afterwards
        // are not seen.
        decisionJson = State.getInstance().getDecisionData().getActionHandlerReplacementFields();
    }

    public Context getContext() {
        return context;
    }

    public ActionHandlerContext setContext(final Context context_) {
        context = context_;
        return this;
    }

    /**
     * Replaces each "{key}" with its value, then "{publisher_user_id}". Example: {"id":"7"} turns
     * "a/{id}" into "a/7". A null url, or absent fields, returns the input unchanged and skips the
     * publisher id too.
     */
    public String replaceTemplateVars(String url) {
        if (url == null || decisionJson == null) {
            return url;
        }
        synchronized (decisionJson) {
            Iterator<?> keys = decisionJson.keys();
            while(keys.hasNext()) {
                try {
                    String key = (String) keys.next();
                    Object value = decisionJson.get(key);
                    if (value != null) {
                        url = url.replace("{" + key + "}", value == JSONObject.NULL ? "" : String.valueOf(value));
                    }
                } catch (Exception e){
                    Log.error(TAG, "Exception", e);
                }
            }
        }

        M2MSvcConfig cfg = M2MSvcConfig.loadInstance(context);
        String uuid = cfg.getPublisherUserId();
        if (uuid != null) {
            url = url.replace("{publisher_user_id}", uuid);
        }

        return url;
    }

    public ActionHandlerContext(Context context_) {
        this.context = context_;
        decisionJson = State.getInstance().getDecisionData().getActionHandlerReplacementFields();
    }



}
