package com.nortafen.m2m.internal.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the device in at a store.
 */
public class CheckInNetTask extends PostNetworkTask {

    @Override
    public String getPath() {
        return "/checkin";
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public JSONObject fillPayload(JSONObject post) throws JSONException {
        return post;
    }
}
