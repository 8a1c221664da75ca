/*
 * Serializes a PrivacyPayload to JSON and queues it as a POST through the shared
 * NetworkController, reporting the result through UploadCallback. uploadAdId runs its steps in
 * order: it checks the network, reads stored credentials, builds the headers, builds the request
 * and queues it. If any step fails, the method returns after at most a log line. The callback is
 * reached only from the response handler. The target URL depends on the payload's trackingEnabled
 * flag, and the user id comes from the payload metadata while token and device id come from
 * DataStore.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logMessage
import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import android.content.Context
import kotlinx.serialization.json.Json

class AdIdUploader {
    companion object {
        private const val TAG = "AdIdUploadHelper"
        private const val FUNC_UPLOAD_ADID = "uploadAdId"
    }

    /**
     * Receives the result of uploadAdId; onFailure gets the status code of the response.
     */
    interface UploadCallback {
        fun onSuccess()

        fun onFailure(errorCode: Int)
    }

    fun uploadAdId(
        context: Context,
        privacyPayload: PrivacyPayload,
        callback: UploadCallback,
    ) {
        val networkAvailableViaConfig = EngineUtils.isNetworkAvailable(context)
        if (!networkAvailableViaConfig)
            return
        // Scope token and device id are read from DataStore and both decrypted with the same
        // second argument before they feed the headers.
        val token = EncryptedStreamUtils.decryptString(DataStore.getScopeToken(context), 5)
        val deviceId = EncryptedStreamUtils.decryptString(DataStore.getDeviceId(context), 5)
        // The encoded JSON is logged below and then reused, as bytes, for the request body.
        val jsonStringRequest =
            Json(builderAction = RemoteConfigRequestInitializer(true))
                .encodeToString(
                    PrivacyPayload.serializer(),
                    privacyPayload,
                )
        logDebug(
            TAG,
            FUNC_UPLOAD_ADID,
            "requestData = $jsonStringRequest",
        )
        val headers =
            NetworkUtils.buildPrivacyHeaders(
                privacyPayload.privacyPacketMetaData.userId,
                deviceId,
                token,
            )

        // An empty header map ends the upload with no request sent and neither callback method
        // called, the same as the network check above.
        if (headers.isEmpty())
            return

        val reqProperties = HashMap<String, String>()
        reqProperties.put("Content-Type", "application/json")
        reqProperties.put("Accept", "application/json")

        val url =
            EndpointUrlBuilder.buildAdidUrl(
                privacyPayload.privacyEventSummary.trackingEnabled,
            )
        logDebug(
            TAG,
            FUNC_UPLOAD_ADID,
            "url = $url",
        )

        // Builds a PRIVACY POST that may use any network type, has IMMEDIATE cache policy and up
        // to 3 retries; build() can return null, which is handled below.
        val apiRequest =
            HttpRequest2.Builder(
                DataType2.PRIVACY,
                HttpMethod.POST,
                headers,
                reqProperties,
                jsonStringRequest.toByteArray(),
                null,
                false,
                false,
                url,
            )
                .setNetworkType(NetworkType2.ANY)
                .setCachePolicy(EventPriority.IMMEDIATE)
                .setRetryCount(3)
                .build()

        if (apiRequest != null) {
            // addRequest's Boolean result says only whether the request was queued; the lambda
            // runs later when a response arrives, so onSuccess or onFailure fires after uploadAdId
            // has returned.
            if (
                NetworkController.getInstance().addRequest(context, apiRequest) { response, c ->
                    val message =
                        "${response.meta.isSuccess()}; ${response.meta.getErrorMessage()}; ${response.contentType}"
                    logDebug(
                        TAG,
                        FUNC_UPLOAD_ADID,
                        "onResult = $message",
                    )
                    if (response.meta.isSuccess()) {
                        EngineUtils.sendUserFriendlyLog(
                            "AdId Upload successfully",
                            c,
                        )
                        callback.onSuccess()
                    } else {
                        callback.onFailure(response.statusCode)
                        EngineUtils.sendUserFriendlyLog(
                            "AdId Upload unsuccessfully",
                            c,
                        )
                    }
                }
            ) {
                logDebug(TAG, "$FUNC_UPLOAD_ADID: add upload request")
            } else {
                logMessage(TAG, FUNC_UPLOAD_ADID, "Failed to add upload request")
            }
        } else {
            logMessage(TAG, FUNC_UPLOAD_ADID, "Failed to create upload request")
        }
    }
}
