/*
 * Accepts HTTP requests, checks that the connected network fits each one, and sends it either at
 * once on a new thread or through a queued job service. Responses come back through onResponse to
 * the stored callback. A static set of request hashes, shared by every instance, marks what is in
 * flight, so a duplicate is refused until its response arrives or queueing fails.
 */
package com.selrator.coreengine.obfuscated;

import android.os.Handler;
import android.os.Looper;

import com.selrator.coreengine.networking.webservices.NetworkingJobIntentService;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkRequestHandler {
    private static final Set<Integer> pendingRequestIds = ConcurrentHashMap.newKeySet();
    private final android.content.Context context;
    private final NetworkRequestHandler self;
    private NetworkController.NetworkCallback responseCallback;

    public NetworkRequestHandler(android.content.Context context) {
        this.context = context;
        this.self = this;
    }

    private void executeRequest(HttpRequest2 request) {
        new RequestExecutor().executeAsync(request, this.self, this.context);
    }

    public boolean addRequest(HttpRequest2 request, NetworkController.NetworkCallback callback) {
        boolean isRequestCanBeProcessed = true;
        // The callback is replaced on every call, even one that is then rejected, so responses
        // reach the callback passed most recently, including responses to earlier requests.
        this.responseCallback = callback;
        if (this.context == null) {
            CoreLogger.logVerbose(true, "WSH", "addRequest", "Error: Context is null");
            return false;
        } else if (request == null) {
            CoreLogger.logVerbose(true, "WSH", "addRequest", "Error: deRequest is null");
            return false;
        } else {
            // The request may only go out over the network type it asks for
            if ((request.getNetworkType() != NetworkType2.ANY || !NetworkUtils.isWifiConnected(this.context) && !NetworkUtils.isMobileDataConnected(this.context))
                    && (request.getNetworkType() != NetworkType2.WIFI || !NetworkUtils.isWifiConnected(this.context))
                    && (request.getNetworkType() != NetworkType2.MOBILEDATA || !NetworkUtils.isMobileDataConnected(this.context))) {
                // Reached when none of these holds: ANY with wifi or mobile data up, WIFI with
                // wifi up, or MOBILEDATA with mobile data up.
                CoreLogger.logVerbose(true, "WSH", "addRequest", "Error: network is not matched");
                return false;
            } else if (!pendingRequestIds.add(request.getHash())) {
                CoreLogger.logDebug("WSH", "addRequest", "Error: deRequest is with this requestId is already pending. Request Id: " + request.getHash());
                return false;
            } else {
                CoreLogger.logDebug("WSH", "addRequest", "deRequest is added with Request Id: " + request.getHash());
                if (request.getCachePolicy() == EventPriority.IMMEDIATE) {
                    // The immediate path hands RequestExecutor this handler and returns true; its
                    // hash stays pending until onResponse runs.
                    new Thread(() -> executeRequest(request)).start();
                } else {
                    isRequestCanBeProcessed = NetworkingJobIntentService.enqueueRequest(request, new ResponseReceiver(new Handler(Looper.getMainLooper()), this), this.context);
                    if (!isRequestCanBeProcessed) {
                        // Dropping the hash when the job service refuses the request lets the same
                        // request be added again later.
                        pendingRequestIds.remove(request.getHash());
                    }
                }
                return isRequestCanBeProcessed;
            }
        }
    }

    public boolean onResponse(HttpResponse response) {
        if (this.responseCallback == null) {
            // With no callback, the hash stays in the pending set, so later adds with the same
            // hash are refused.
            return false;
        }
        this.responseCallback.onResponse(response, this.context);
        if (pendingRequestIds.remove(response.getRequestHash())) {
            CoreLogger.logDebug("WSH", "onResponse", "Request Id: " + response.getRequestHash() + " removed from pending requests.");
        } else {
            CoreLogger.logMessage("WSH", "onResponse", "Request Id: " + response.getRequestHash() + " NOT CONTAINED in pending requests.");
        }
        return true;
    }
}
