package com.nortafen.m2m.internal.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one entry of the device log (a debug message or an exception's stack trace).
 */
public class DeviceLogEntryNetTask extends PostNetworkTask {
    public String data;
    public String type;
    public int flags;

    @Override
    public String getPath() {
        return "/device/log-entry";
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public JSONObject fillPayload(JSONObject post) throws JSONException {
        post.put("type", type);
        post.put("data", data);
        post.put("flags", flags);
        return post;
    }
}
