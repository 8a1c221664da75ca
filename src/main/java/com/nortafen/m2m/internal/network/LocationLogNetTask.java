package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.UserLocation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one batch file of the location log.
 */
public class LocationLogNetTask extends PostNetworkTask {
    public List<UserLocation> locations;
    public String logFileName;


    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    @Override
    public String getPath() {
        return "/location/log";
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public JSONObject fillPayload(JSONObject post) throws JSONException {
        JSONArray entries = new JSONArray();
        for (UserLocation location : locations) {
            entries.put(new JSONObject()
                    .put("latitude", location.getLatitude())
                    .put("longitude", location.getLongitude())
                    .put("accuracy", location.getAccuracy())
                    .put("timestamp", location.getTimestamp()));
        }
        post.put("log_file", logFileName);
        post.put("locations", entries);
        return post;
    }
}
