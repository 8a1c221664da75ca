package com.nortafen.m2m.internal.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for an advertiser's decision (a "decide" action); the answer's actions run when
 * it arrives.
 */
public class AdvertiserDecisionNetTask extends PostNetworkTask {
    public boolean appKeySet;
    public boolean advertisingIdSet;
    public boolean enabled;

    public AdvertiserDecisionNetTask() {
        runActionsOnSuccess = true;
    }

    @Override
    public String getPath() {
        return "/advertiser/decision";
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public JSONObject fillPayload(JSONObject post) throws JSONException {
        post.put("app_key_set", appKeySet);
        post.put("advertising_id_set", advertisingIdSet);
        post.put("enabled", enabled);
        return post;
    }
}
