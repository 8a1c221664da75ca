package com.nortafen.m2m.internal.network;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the flexible moment named by the key, near the location when there is one.
 */
public class FlexibleMomentsNetTask extends PostNetworkTask {
    public Location location;
    public String key;

    public FlexibleMomentsNetTask() {
        taskType = TaskType.FLEXIBLE_MOMENTS_AD;
        runActionsOnSuccess = true;
    }

    @Override
    public String getPath() {
        return "/flexible-moments";
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public JSONObject fillPayload(JSONObject post) throws JSONException {
        post.put("key", key);
        if (location != null) {
            post.put("latitude", location.getLatitude());
            post.put("longitude", location.getLongitude());
            post.put("accuracy", location.getAccuracy());
        }
        return post;
    }
}
