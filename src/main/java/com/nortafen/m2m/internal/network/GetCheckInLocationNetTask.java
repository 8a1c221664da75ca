package com.nortafen.m2m.internal.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the stores the device can check in at.
 */
public class GetCheckInLocationNetTask extends PostNetworkTask {

    @Override
    public String getPath() {
        return "/checkin/locations";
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
