/*
 * Sends a heartbeat payload string as a POST through NetworkController, but only when remote
 * config has heartbeat enabled. uploadHeartbeat reads the credentials from DataStore and hands
 * them to uploadHeartbeatData. That method has uploadHeartbeatPayload build and queue the request,
 * passing a callback that routes the response to handleUploadResult. The caller's
 * UploadResponseListener learns the outcome in one of two ways. It gets the server result later,
 * or it gets onUploadFailure with code -1 at once if the request could not be queued.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context

object HeartbeatUploadHelper {

    /**
     * Upload helper to upload Heart Beat to Networking Module
     */
    private fun uploadHeartbeatPayload(
        context: Context,
        finalHeartbeatData: ByteArray,
        userId: String,
        deviceId: String,
        scopeToken: String,
        customerId: String,
        networkingResponse: NetworkController.NetworkCallback
    ): Boolean {
        var httpRequest : HttpRequest2
        // The value of the try is the result of addRequest, so true here means the request was
        // queued, not that it was delivered.
        return try {
            val params: MutableMap<String?, String?>
            var headers: MutableMap<String?, String>

            params = HashMap()
            // The bearer token and ids go into the params map, and the headers map carries only
            // Content-Type.
            params["Authorization"] = "Bearer $scopeToken"
            params["orgId"] = customerId
            params["userId"] = userId
            params["deviceId"] = deviceId
            params["messageTypeId"] = "MB-DE-HB-MSG0001"

            headers = HashMap()
            headers["Content-Type"] = "application/json"

            val baseUrl = EndpointUrlBuilder.buildServiceUrl("heartbeat")
            // With no URL nothing is sent and false is returned, which uploadHeartbeatData turns
            // into a -1 failure.
            if (baseUrl == null){
                CoreLogger.logInfo(true,"HeartbeatUploadHelper","uploadHeartbeatPayload","Error: Unable to find the url.")
                return false
            }
            httpRequest = HttpRequest2.Builder(
                DataType2.HEARTBEAT,
                HttpMethod.POST, params,headers, finalHeartbeatData ,baseUrl)
                .setCachePolicy(EventPriority.IMMEDIATE) //This is for setting the priority in which this request should be processed
                .setRetryCount(1) // This is for setting number of retries if NetworkingModule will get failures during request execution
                .build()

            CoreLogger.logDebug(
                "HeartbeatUploadHelper",
                "uploadHeartbeatPayload : HB upload request submitted to Networking Module with Priority - ${httpRequest.cachePolicy}"
            )
            NetworkController.getInstance().addRequest(
                context,
                httpRequest,
                networkingResponse
            )

        } catch (e: Exception) {
            // Any exception while building or queueing also yields false, which again leads to a
            // -1 failure.
            CoreLogger.logInfo(true,"HeartbeatUploadHelper","uploadHeartbeatPayload", "Exception: " + e.localizedMessage)
            false
        }
    }

    /**
     * Called with the Networking Module's response to a submitted heartbeat upload request
     */
    private fun handleUploadResult(
        context: Context,
        uploadListener: UploadResponseListener,
        fileName: String,
        response: HttpResponse,
        callbackContext: Context
    ) {
        // Success is judged by the response meta, not by the status code; either branch passes the
        // status code and fileName on to the listener.
        if (response.getMeta().isSuccess()) {

            CoreLogger.logVerbose(
                true,
                "HeartbeatUploadHelper",
                "uploadHeartbeatData",
                "HB Upload-SUCCESS, Code = " + response.getStatusCode()
            )

            // HB_UPLOAD_COUNT is only read here, with a default of 0, and is included in the log
            // text.
            EngineUtils.sendUserFriendlyLog("HB Upload-SUCCESS, Code = ${response.getStatusCode()}, UploadCount- " + PreferenceHelper.getPreference(context,"HB_UPLOAD_COUNT",0), callbackContext)
            uploadListener.onUploadSuccess(callbackContext, response.getStatusCode(), fileName)
        } else {
            CoreLogger.logVerbose(
                true,
                "HeartbeatUploadHelper",
                "uploadHeartbeatData",
                "HB Upload-FAILED, Code = " + response.getStatusCode()
            )

            EngineUtils.sendUserFriendlyLog("HB Upload-FAILED, Code = ${response.getStatusCode()}, UploadCount- " + PreferenceHelper.getPreference(context,"HB_UPLOAD_COUNT",0), callbackContext)
            uploadListener.onUploadFailure(callbackContext, response.getStatusCode(), fileName)
        }
    }

    private fun uploadHeartbeatData(
        context: Context,
        dataToUpload: ByteArray,
        heartbeatUploadStatus: UploadResponseListener,
        fileName: String,
        userId: String,
        deviceId: String,
        scopeToken: String,
        customerId: String
    ) {
        // The trailing lambda acts as the NetworkCallback and runs only once the networking module
        // responds.
        if (!uploadHeartbeatPayload(
                context, dataToUpload, userId, deviceId, scopeToken, customerId
            ) { response, callbackContext ->
                handleUploadResult(
                    context = context,
                    uploadListener = heartbeatUploadStatus,
                    fileName = fileName,
                    response = response,
                    callbackContext = callbackContext
                )
            }) {
            CoreLogger.logVerbose(
                true,
                "HeartbeatUploadHelper",
                "uploadHeartbeatData",
                "ERROR HB : fail to add the request."
            )
            // This immediate failure uses the caller's context, not a callback context.
            heartbeatUploadStatus.onUploadFailure(context, -1, fileName)
        }
    }

    fun uploadHeartbeat(
        payload: String,
        context: Context,
        heartbeatUploadStatus: UploadResponseListener,
        fileName: String
    ): Boolean {
        // When heartbeat is disabled, nothing is sent, the listener is never called, and the
        // result is false.
        if (RemoteConfigStore.configurations.heartbeat.enabled) {
            CoreLogger.logDebug("HeartbeatUploadHelper", "uploadHeartbeat", "Uploading HB payload: $payload")

            val heartbeatBytes = payload.toByteArray(Charsets.UTF_8)
            // userId, deviceId and scopeToken are decrypted before use, but customerId is passed
            // exactly as stored.
            uploadHeartbeatData(
                context = context,
                dataToUpload = heartbeatBytes,
                heartbeatUploadStatus = heartbeatUploadStatus,
                fileName = fileName,
                userId = EncryptedStreamUtils.decryptString(DataStore.getUserId(context), 5),
                deviceId = EncryptedStreamUtils.decryptString(DataStore.getDeviceId(context), 5),
                scopeToken = EncryptedStreamUtils.decryptString(DataStore.getScopeToken(context), 5),
                customerId = DataStore.getCustomerId(context)
            )
            // This returns true even if queueing failed, because that failure goes to the listener
            // instead.
            return true
        }
        return false
    }
}
