package com.nortafen.m2m.internal.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error the SDK reports to the host app's listeners: a code (negative for the SDK's own errors)
 * and a message.
 */
public class M2MError {
    public final Integer errorCode;
    public final String message;

    public M2MError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    /** The error as the listeners receive it: {"code": ..., "message": ...}. */
    public JSONObject getDetails() {
        return toJson();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", errorCode);
            json.put("message", message);
        } catch (JSONException e) {
            // only non-finite numbers are refused, and there are none here
        }
        return json;
    }
}
