package com.nortafen.m2m.internal.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one event of the device log, with the impression it belongs to.
 */
public class DeviceLogEventNetTask extends PostNetworkTask {
    public String type;
    public String event;
    public String impressionId;

    @Override
    public String getPath() {
        return "/device/log-event";
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public JSONObject fillPayload(JSONObject post) throws JSONException {
        post.put("type", type);
        post.put("event", event);
        post.put("impression_id", impressionId);
        return post;
    }
}
