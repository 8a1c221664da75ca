package com.nortafen.m2m.internal.network;

import android.content.Context;

import com.nortafen.UserLanguage;
import com.nortafen.UserProperties;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's init request: registers this app install with the server, which answers with the
 * instance id and signature that later requests carry, and with the SDK's settings. On success
 * the init time is kept (for the init interval) and the SDK starts (postInit); on failure it
 * clears its init state (postInitFailure).
 */
public class PublisherInitNetTask extends PostNetworkTask {
    public final Context context;
    public String applicationUuid;
    public String publisherUserId;
    public boolean optedInForPush;
    public boolean demoModeOn;
    public boolean optedInForGeofencing;
    public boolean stopped;

    public PublisherInitNetTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getPath() {
        return "/publisher/init";
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public JSONObject fillPayload(JSONObject post) throws JSONException {
        post.put("app_uuid", applicationUuid);
        post.put("publisher_user_id", publisherUserId);
        post.put("opted_in_push", optedInForPush);
        post.put("demo_mode", demoModeOn);
        post.put("opted_in_geofencing", optedInForGeofencing);
        post.put("stopped", stopped);
        post.put("language", UserLanguage.INSTANCE.getLanguage());
        post.put("user_properties", UserProperties.INSTANCE.toJson());
        return post;
    }

    @Override
    public void onResponseData(JSONObject data) throws JSONException {
        M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        config.setInstanceId(data.getString("inst_id"));
        config.setInstanceIdSignature(data.getString("inst_sign"));
        config.setInitInterval(data.optInt("init_interval", config.getInitInterval()));
        config.setStopped(data.optBoolean("stopped", false));
        config.setEnableDebugLog(data.optBoolean("debug_log", config.isEnableDebugLog()));
        JSONArray logTypes = data.optJSONArray("device_log_types");
        if (logTypes != null) {
            List<String> types = new ArrayList<>();
            for (int i = 0; i < logTypes.length(); i++) {
                types.add(logTypes.getString(i));
            }
            config.setDeviceLogTypes(types);
        }
        JSONObject abTests = data.optJSONObject("ab_tests");
        if (abTests != null) {
            config.setAbTestsConfigJsonString(abTests.toString());
        }
        config.save(context);
        if (data.has("server_uuid")) {
            State.getInstance().setServerUuid(data.getString("server_uuid"));
        }
        State.saveInitTimestamp(context, System.currentTimeMillis() / 1000L);
        UserLanguage.INSTANCE.saveLanguage();
    }

    @Override
    public void finishSuccess() {
        super.finishSuccess();
        M2MServiceUtil.postInit(context);
    }

    @Override
    public void reportError(M2MError error) {
        super.reportError(error);
        M2MServiceUtil.postInitFailure(context);
    }
}
