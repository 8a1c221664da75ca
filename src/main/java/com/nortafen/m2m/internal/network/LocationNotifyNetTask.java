package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.UserLocation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server that the device entered a store's geofence; the answer may carry actions (a
 * push, an interstitial ...), which run when it arrives.
 */
public class LocationNotifyNetTask extends PostNetworkTask {
    public UserLocation location;
    public String locationId;
    public boolean haveGPSLocation;

    public LocationNotifyNetTask() {
        runActionsOnSuccess = true;
    }

    @Override
    public String getPath() {
        return "/location/notify";
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public JSONObject fillPayload(JSONObject post) throws JSONException {
        post.put("location_id", locationId);
        post.put("have_gps_location", haveGPSLocation);
        if (location != null) {
            post.put("latitude", location.getLatitude());
            post.put("longitude", location.getLongitude());
            post.put("accuracy", location.getAccuracy());
            post.put("location_timestamp", location.getTimestamp());
        }
        return post;
    }
}
