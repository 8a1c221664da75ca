/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, and
 * builds the header map for authenticated requests.
 */
package com.selrator.coreengine.obfuscated;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

public class NetworkUtils {
    private static NetworkInfo getActiveNetworkInfo(android.content.Context context) {
        return ((ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isMobileDataConnected(android.content.Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        // False when there is no active network, when it is not connected, or when its type is not
        // mobile; an active wifi link makes this false even if mobile data is also available.
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected(android.content.Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static HashMap<String, String> buildPrivacyHeaders(String userID, String appId, String token) {
        HashMap<String, String> headerMap = new HashMap<>();
        // All three values must be non-empty; otherwise the map comes back empty but never null,
        // and the Bearer token header is added only when all are present.
        if (!android.text.TextUtils.isEmpty((CharSequence) userID) && !android.text.TextUtils.isEmpty((CharSequence) appId) && !android.text.TextUtils.isEmpty((CharSequence) token)) {
            headerMap.put("Authorization", "Bearer " + token);
            headerMap.put("userId", userID);
            headerMap.put("deviceId", appId);
            return headerMap;
        }
        CoreLogger.logMessage("N_UTIL", "getPrivacyHeader: Error: some parameters are empty");
        return headerMap;
    }
 
}
