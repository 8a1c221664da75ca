package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the batch of stores around the device's location, whose geofences are then registered.
 */
public class GetLocationsNetTask extends PostNetworkTask {
    public UserLocation location;
    public final ArrayList<StoreLocation> stores = new ArrayList<>();

    @Override
    public String getPath() {
        return "/locations";
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public JSONObject fillPayload(JSONObject post) throws JSONException {
        post.put("latitude", location.getLatitude());
        post.put("longitude", location.getLongitude());
        post.put("accuracy", location.getAccuracy());
        return post;
    }

    @Override
    public void onResponseData(JSONObject data) throws JSONException {
        JSONArray locations = data.getJSONArray("locations");
        for (int i = 0; i < locations.length(); i++) {
            JSONObject store = locations.getJSONObject(i);
            stores.add(new StoreLocation()
                    .setLocationId(store.getLong("id"))
                    .setLatitude(store.getDouble("latitude"))
                    .setLongitude(store.getDouble("longitude"))
                    .setRadius(store.getInt("radius"))
                    .setChainName(store.optString("chain_name")));
        }
    }
}
