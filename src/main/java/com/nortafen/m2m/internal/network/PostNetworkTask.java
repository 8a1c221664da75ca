/*
 * Builds the POST body shared by M2M calls. buildRequest fills a JSON object with common fields
 * (instance id and signature, keywords, server UUID, background flag, timestamp, release and build
 * markers, a request id and client status), then lets the subclass add its own through
 * fillPayload. Any exception while filling is logged, and the request is still sent with the
 * fields added before it.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PostNetworkTask extends OkNetworkTask {

    /**
     * When true, the body is sent URL-encoded with the form media type; when false, it is sent as
     * JSON text.
     */
    public boolean useJsonEncoding = false;

    @Override
    public Request.Builder buildRequest(Request.Builder builder) {
        JSONObject post = new JSONObject();

        try {
            M2MSvcConfig cfg = M2MSvcConfig.getInstance();
            // inst_sign is added only together with inst_id, and a missing instance id is not
            // logged for PublisherInitNetTask.
            if (cfg != null) {
                if (cfg.getInstanceId() != null) {
                    post.put("inst_id", cfg.getInstanceId());
                    post.put("inst_sign", cfg.getInstanceIdSignature());
                }
                else if (!(this instanceof PublisherInitNetTask)) {
                    Log.impl.error("inmarket.M2M-Network", "instanceId is null");
                }

            } else {
                Log.impl.error("inmarket.M2M-Network", "Config is null");
            }

            if (State.getInstance().getKeywords() != null)
                post.put("keywords", new JSONObject(State.getInstance().getKeywords()).toString());


            if (State.getInstance().getServerUuid() != null)
                post.put("server_uuid", State.getInstance().getServerUuid());

            // Sends "1" when the app is in the background and "0" when it is in the foreground.
            post.put("isBackground", State.getInstance().isAppInForeground(State.getInstance().getAppContext()) ? "0" : "1");
            // Whole seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000.
            post.put("client_timestamp", System.currentTimeMillis() / 1000L);
            post.put("m2m_rels", "411");
            post.put("m2m_build", String.valueOf(115));

            // Add request id
            post.put("request_id", RequestID.generate());

            // client status
            JSONObject clientStatus = new JSONObject();
            clientStatus.put("bt_broken", State.getInstance().isPaused());
            post.put("client_status", clientStatus);

            // Runs last, so the subclass can overwrite any common field that uses the same key.
            fillPayload(post);

        } catch (Exception e) {
            Log.impl.error("inmarket.M2M-Network", "Error buiding post for " + this.getClass().getSimpleName());
            Log.impl.error("inmarket.M2M-Network", "Error " + e.getMessage() + ":" + e.getCause());
            e.printStackTrace();
        }

        String data;
        if (useJsonEncoding) {
            data = Json.toUrlEncoded(post);
        } else {
            data = post.toString();
        }
        Log.impl.debug("inmarket.M2M-Network", this.getClass().getSimpleName() + ":Request body: " + data);
        RequestBody body = RequestBody.create(useJsonEncoding ? formMediaType : jsonMediaType, data);
        return builder.post(body);
    }

    abstract public JSONObject fillPayload(JSONObject post) throws JSONException;

}
