package com.nortafen.m2m.internal.network;

import okhttp3.Request;

/**
 * A GET of a full URL (customUrl), for example an ad's resources; it goes to no M2M API host.
 */
public abstract class GetNetworkTask extends OkNetworkTask {

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public Request.Builder buildRequest(Request.Builder builder) {
        return builder.url(customUrl).get();
    }
}
