package com.selrator.coreengine.obfuscated;

import android.content.Context;

/**
 * NetworkController is responsible of handling Network Requests
 *
 */
public class NetworkController {

    /**
     * Created on the first getInstance call. The outer check skips locking once the instance
     * exists, and the inner check stops two threads that both saw null from each constructing one.
     */
    private static NetworkController mInstance;

    public static NetworkController getInstance() {
        if (mInstance == null) {
            synchronized (NetworkController.class) {
                if (mInstance == null) {
                    mInstance = new NetworkController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Set network controller state
     * @param status : true/false
     * @param context : application context
     */
    public void setNetworkBackgroundMode(boolean status, Context context){
        // Stores the flag through DataStore for this context. isNetworkEnabled reads it
        // back, and addRequest depends on it.
        DataStore.setNetworkControllerState(context,  status);
    }

    /**
     * Set demerror status
     * @param status : true/false
     * @param context : application context
     */
    public void setNetworkActive(boolean status, Context context) {
        DataStore.setNetworkDemErrorState(context,  status);
    }

    /**
     * Check network connected
     * @param context : application context
     * @return true/false
     */
    public boolean isNetworkConnected(Context context) {
        // Returns the stored dem-error flag from DataStore. No live connectivity check is
        // made here.
        return DataStore.isNetworkDemErrorState(context);
    }

    /**
     * Check network state
     * @param context : application context
     * @return true/false
     */
    public boolean isNetworkEnabled(Context context) {
        return DataStore.isNetworkControllerState(context);
    }

    /**
     * Adds http request to a queue
     * @param context : applicarion context
     * @param httpRequest : Http request object
     * @param callback : request callback
     * @return true/false
     */
    public boolean addRequest(Context context, HttpRequest2 httpRequest, NetworkCallback callback) {
        // A request is queued only when the context is non-null and the stored controller flag is
        // true. Each call builds a new NetworkRequestHandler.
        if (context != null && isNetworkEnabled(context)) {
            return new NetworkRequestHandler(context).addRequest(httpRequest, callback);
        } else {
            CoreLogger.logInfo(true,"NCR","addRequest","Failed to add request. NWController state - "+isNetworkEnabled(context));
        }
        return false;
    }

    public interface NetworkCallback {
        void onResponse(HttpResponse response, Context context);
    }
}
