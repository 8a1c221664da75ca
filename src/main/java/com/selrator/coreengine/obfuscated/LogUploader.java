/*
 * Queues an upload of a temporary log file to the logs service endpoint. buildAuthHeaders decrypts
 * the stored scope token, user id and device id and builds the request headers. uploadLogFile
 * gives up early when these or the service URL are unavailable; otherwise it builds a POST request
 * and hands it to NetworkController. The result reaches the ICoreEngineEventListener either at
 * once, when queuing fails, or later from the response callback, and on both of those paths the
 * temporary log file is deleted.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import com.selrator.coreengine.driving.CoreEngineManager;

import java.util.HashMap;

public class LogUploader {

    /**
     * Passed by uploadLogFile as the params argument of the request builder.
     */
    private HashMap<String, String> defaultHeaders() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "text/plain");
        return header;
    }

    /**
     * Returns null, which blocks the upload, when context is null or when any of the decrypted
     * token, user id or device id is empty; the customer id is not decrypted and not checked.
     */
    private HashMap<String, String> buildAuthHeaders(Context context) {
        HashMap<String, String> headers;
        if (context != null) {
            EncryptedStreamUtils decryptedString = EncryptedStreamUtils.INSTANCE;
            String decryptedAccessToken = decryptedString.decryptString(DataStore.getScopeToken(context), 5);
            // These three values are read through CoreEngineManager.getContext(), while the token
            // is read through the context argument.
            String decryptedUserId = decryptedString.decryptString(DataStore.getUserId(CoreEngineManager.getContext()), 5);
            String decryptedDeviceId = decryptedString.decryptString(DataStore.getDeviceId(CoreEngineManager.getContext()), 5);
            String decryptedCustomerId = DataStore.getCustomerId(CoreEngineManager.getContext());

            if (TextUtils.isEmpty(decryptedAccessToken) || TextUtils.isEmpty(decryptedUserId) || TextUtils.isEmpty(decryptedDeviceId)) {
                CoreLogger.logVerbose(true, "F_UH", "getHeader", "ScopeToken or userId or deviceId is Empty or NULL cannot upload the file");
                return null;
            }
            headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + decryptedAccessToken);
            headers.put("userId", decryptedUserId);
            headers.put("deviceId", decryptedDeviceId);
            headers.put("orgId", decryptedCustomerId);
            headers.put("dataType", "de-log-data");
            // Example: application name App and user id u1 give the folder App/Android/u1.
            headers.put("folderName", EngineUtils.getApplicationName(context) + "/" + "Android" + "/" + decryptedUserId);
            headers.put("mobileSdkVersion", EngineUtils.getEngineVersion());
        } else {
            CoreLogger.logVerbose(true, "F_UH", "getHeader", "context is NULL cannot upload the file");
            headers = null;
        }
        return headers;
    }

    public boolean uploadLogFile(Context context, String tempUploadLogFile, int retryCount, CoreEngineManager.ICoreEngineEventListener coreEngineEventListener) {
        HashMap<String, String> headers = buildAuthHeaders(context);
        // Returns false without notifying the listener or deleting the temporary file, unlike the
        // failure paths further down.
        if (headers == null) {
            return false;
        }
        HashMap<String, String> params = this.defaultHeaders();
        final String baseUrl = EndpointUrlBuilder.INSTANCE.buildServiceUrl("logs");
        // Same as missing headers: returns false, with no listener call and no file deletion.
        if (baseUrl == null) {
            CoreLogger.logInfo(true, "F_UH", "uploadFile", "Error: Unable to find the url.");
            return false;
        }

        // The request sends the file at tempUploadLogFile on any network type, with IMMEDIATE
        // priority and the caller's retry count.
        HttpRequest2 apiRequest = new HttpRequest2.Builder(DataType2.LOG_FILE, HttpMethod.POST, headers, params,
                null, tempUploadLogFile, true, false, baseUrl)
                .setNetworkType(NetworkType2.ANY)
                .setCachePolicy(EventPriority.IMMEDIATE)
                .setRetryCount(retryCount)
                .build();
        if (null != apiRequest) {
            // A true result only means the request was accepted; the upload outcome arrives later
            // in onResponse.
            boolean apiStatus = NetworkController.getInstance().addRequest(context, apiRequest, new NetworkController.NetworkCallback() {
                @Override
                public void onResponse(HttpResponse response, Context context) {
                    // Runs for every response, successful or not; the meta success flag and the
                    // HTTP status code are passed on to the listener.
                    String message = "Log Upload Status: " + response.getMeta().isSuccess() + ", " + response.getMeta().getErrorMessage();
                    CoreLogger.logVerbose(true, "F_UH", "uploadFile LOG_FILE: ", message);
                    EngineUtils.sendUserFriendlyLog(message + "\n", context);
                    EngineUtils.deleteTempUploadLogFile();
                    coreEngineEventListener.onLogUploadResult(response.getMeta().isSuccess(), System.currentTimeMillis(), "Http Response - " + response.getStatusCode());
                }
            });
            // When the request is refused, the failure is reported to the listener at once and the
            // temporary file is deleted.
            if (!apiStatus) {
                CoreLogger.logVerbose(true, "F_UH", "uploadFile", "Upload Engine Log failed");
                EngineUtils.sendUserFriendlyLog("Upload Engine Log failed" + "\n", context);
                coreEngineEventListener.onLogUploadResult(false, System.currentTimeMillis(), "Upload Engine Log failed");
                EngineUtils.deleteTempUploadLogFile();
                return false;
            }
            return true;
        } else {
            CoreLogger.logVerbose(true, "F_UH", "uploadFile", "Failed to create upload request");
            EngineUtils.sendUserFriendlyLog("Failed to create upload request" + "\n", context);
            coreEngineEventListener.onLogUploadResult(false, System.currentTimeMillis(), "Failed to create upload request");
            EngineUtils.deleteTempUploadLogFile();
            return false;
        }
    }
}
