/*
 * Keeps the device's advertising ID in step with a stored record, and passes changes either to a
 * client callback or to an upload path. saveAdIdWithDate writes the record as one encrypted
 * preference string, "adId|uploaded|timestamp". Both setAdId and retryAdIdUpload parse the string
 * returned by EngineUtils.getAdId in that format. setAdId runs on the AdId executor. It compares
 * the new ID and the tracking-limit flag with the record, saves the record as not uploaded, and
 * then hands off to uploadOrPersistData. retryAdIdUpload runs on the calling thread and resends
 * anything still marked not uploaded. Both entry points do nothing when the privacy config is off.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.text.TextUtils
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.driving.ICoreEngineDataExchange
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class AdIdManager(private val context: Context) {

    /**
     * Each setAdId call launches onto this scope, so the blocking advertising ID lookup runs on
     * the AdId executor and not on the caller's thread.
     */
    private val scope = CoroutineScope(ExecutorProvider.getAdIdExecutor().asCoroutineDispatcher())
    /**
     * Upload client, used only by the non-exchange path of retryAdIdUpload.
     */
    private val store = AdIdUploader()

    /**
     * Builds the payload sent to the server or the client from the DataStore org ID and the
     * decrypted user ID. The metadata timestamp is the event's own timestamp, not the current
     * time, so a resend keeps the original event time.
     */
    private fun getPrivacyPayload(privacyEventSummary: PrivacyEventSummary): PrivacyPayload {

        val userId = EncryptedStreamUtils.decryptString(
            DataStore.getUserId(context), 5
        )
        val orgId = DataStore.getCustomerId(context)
        CoreLogger.logDebug(
            TAG,
            "getPrivacyPayload",
            "orgId=$orgId, userId=$userId"
        )

        val coreIds = PrivacyPacketMetaData(
            orgId = orgId, userId = userId, messageTimestamp = privacyEventSummary.eventTs
        )

        return PrivacyPayload(
            privacyPacketMetaData = coreIds, privacyEventSummary = privacyEventSummary
        )
    }

    /** Store AdId with date to indicate it's uploading status
     * The stored value is the encrypted string adId|isUpload|eventTs
     * @param context is for shared preference
     * @param eventSummary is PrivacyEventSummary()
     * @param isUpload is true when the AdID is uploaded
     * */
    private fun saveAdIdWithDate(context: Context, eventSummary: PrivacyEventSummary, isUpload: Boolean) {
        // A null or empty AdID becomes an empty first field. For example, a summary with adId null
        // and eventTs 1000, saved with isUpload false, becomes "|false|1000". The upload flag
        // comes from the parameter, not from the summary.
        val adIdStr = (if (TextUtils.isEmpty(eventSummary.adId)) "" else eventSummary.adId) + "|" + isUpload + "|" + eventSummary.eventTs

        // The whole record is encrypted and stored under the "adId" key, replacing any earlier
        // record.
        PreferenceHelper.putPreference(
            context, "adId", EncryptedStreamUtils.encryptString(
                adIdStr,
                6,
                true
            )
        )

        EngineUtils.sendUserFriendlyLog("AdId has been set successfully\n", context)
        CoreLogger.logVerbose(true, TAG, "saveAdIdWithDate", "Successfully; adId=$adIdStr")
    }

    /**
     * General AdID upload retry logic.
     * */
    fun retryAdIdUpload(iCoreEngineDataExchange: ICoreEngineDataExchange?) {
        // When the privacy config is off, the method returns without reading or changing the
        // record.
        if (!RemoteConfigStore.configurations.privacy) {
            CoreLogger.logDebug(TAG, "uploadRetry", "privacy config is disabled, do nothing.")
            return
        }

        var ifLimitAdTrackingEnabled: Boolean
        try {
            // This is a blocking Play services lookup that throws when called on the main thread
            // or when the service is unavailable. Any exception ends the retry with the record
            // unchanged.
            val adIdInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            ifLimitAdTrackingEnabled = adIdInfo.isLimitAdTrackingEnabled
        } catch (e: Exception) {
            CoreLogger.logMessage(TAG, "retryAdIdUpload", "Exception: ${e.localizedMessage}")
            return
        }

        val ifTrackingEnabled = !ifLimitAdTrackingEnabled
        val adIdStrWithDate = EngineUtils.getAdId(context)
        CoreLogger.logDebug(
            TAG,
            "retryAdIdUpload",
            "trackingEnabled=$ifTrackingEnabled, storedAdId=$adIdStrWithDate"
        )

        // An empty record means nothing has been saved yet, so there is nothing to resend.
        if (adIdStrWithDate.isNotEmpty() ) {
            // Stored record format: AdId|true/false(uploaded?)|time
            if (!adIdStrWithDate.contains("|")) {
                //Upload using the old logic
                CoreLogger.logMessage(TAG, "uploadRetry", "Old format")
                // A record without "|" is handed to setAdId as if it were a new ID. setAdId
                // compares it with the stored string and can save it again in the three-field
                // format.
                setAdId(adIdStrWithDate, iCoreEngineDataExchange)
            } else if (adIdStrWithDate.split("|").size == 3) {
                val adId = adIdStrWithDate.split("|")[0]
                // Any text other than "true" (in any letter case) counts as not uploaded.
                val isUploaded = adIdStrWithDate.split("|")[1].toBoolean()

                // A timestamp that is not a number ends the retry and leaves the record unchanged.
                val timestamp = try {
                    adIdStrWithDate.split("|")[2].toLong()
                } catch (e: Exception) {
                    CoreLogger.logMessage(TAG, "retryAdIdUpload", "Exception: ${e.localizedMessage}")
                    return
                }

                // A null result means there is nothing to resend.
                val privacyEventSummary: PrivacyEventSummary? = when {
                    !isUploaded -> {
                        // AdID has not uploaded yet
                        CoreLogger.logDebug(TAG, "retryAdIdUpload", "Not upload yet")
                        // Example: record "a1|false|1000" with tracking allowed resends a1 with
                        // timestamp 1000. With tracking limited, or with an empty stored ID, an
                        // empty-ID summary is sent instead.
                        if (ifTrackingEnabled && adId.isNotEmpty()) {
                            PrivacyEventSummary(
                                adId = adId,
                                true,
                                eventTs = timestamp
                            )
                        } else {
                            // The AdID is blanked in the stored record before the empty summary is
                            // sent, and the record stays marked not uploaded.
                            PrivacyEventSummary(
                                adId = null,
                                false,
                                eventTs = timestamp
                            ).also {
                                saveAdIdWithDate(
                                    context = context,
                                    eventSummary = it,
                                    isUpload = false
                                )
                            }
                        }
                    }
                    // An uploaded real AdID is withdrawn once tracking becomes limited. For
                    // example, "a1|true|1000" is rewritten as "|false|1000", and an empty-ID
                    // summary with the same timestamp is sent.
                    isUploaded && ifTrackingEnabled.not() && adId.isNotEmpty() -> {
                         //AdID has uploaded but trackingEnabled is false
                        CoreLogger.logDebug(TAG, "retryAdIdUpload", "uploaded, !trackingEnabled && adid.isNotEmpty()")
                        PrivacyEventSummary(
                            adId = null,
                            false,
                            eventTs = timestamp
                        ).also {
                            saveAdIdWithDate(context = context, eventSummary = it, isUpload = false)
                        }
                    }
                    else -> {
                        // AdID has already uploaded
                        CoreLogger.logDebug(TAG, "retryAdIdUpload", "already uploaded, nothing to upload")
                        // Covers uploaded records with an empty ID, and uploaded records while
                        // tracking is allowed.
                        null
                    }
                }

                privacyEventSummary?.let {
                    // In data exchange mode, the record is marked uploaded before the client is
                    // notified, but only when iCoreEngineDataExchange is present.
                    if (RemoteConfigStore.configurations.dataExchange) {
                        //pass AdID to client
                        if (iCoreEngineDataExchange != null) saveAdIdWithDate(context, it, isUpload = true)
                        // notifySubscriber only logs when the callback is null. In that case the
                        // record stays not uploaded, so a later retry tries again.
                        notifySubscriber(it, iCoreEngineDataExchange)
                    } else {
                        // upload AdID
                        if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.SHUTDOWN ||
                            !NetworkMonitor.isConnected(context)
                        ) {
                            CoreLogger.logDebug(
                                TAG,
                                "retryAdIdUpload",
                                "CoreEngine is shutdown or network not available, not uploading"
                            )
                            // Returning here leaves the record not uploaded, so the next retry
                            // picks it up.
                            return
                        }
                        val privacyPayload = getPrivacyPayload(it)
                        store.uploadAdId(
                            context,
                            privacyPayload,
                            object : AdIdUploader.UploadCallback {
                                override fun onSuccess() {
                                    // Only a successful upload marks the record uploaded, and the
                                    // record keeps the summary's event timestamp.
                                    saveAdIdWithDate(context, it, true)
                                }

                                // A failure only logs, so the record stays not uploaded for the
                                // next retry.
                                override fun onFailure(errorCode: Int) {
                                    CoreLogger.logMessage(
                                        TAG,
                                        "retryAdIdUpload", "upload failed with error code $errorCode"
                                    )
                                }
                            })
                    }
                }

            } else {
                // A record that contains "|" but does not have exactly three fields is only logged
                // and left as it is.
                CoreLogger.logMessage(TAG, "uploadRetry", "wrongly stored adIdStr: $adIdStrWithDate")
            }
        } else {
            CoreLogger.logMessage(TAG, "uploadRetry", "No stored adId record yet")
        }
    }

    /**
     * Serializes the payload to JSON text and parses it back into a JSONObject for the client
     * callback. A JSONException from parsing or from the callback is logged, not thrown.
     */
    private fun notifySubscriber(privacyEventSummary: PrivacyEventSummary, iCoreEngineDataExchange: ICoreEngineDataExchange?) {
        CoreLogger.logDebug(TAG, "notifySubscriber", "iCoreEngineDataExchange != null")
        if (iCoreEngineDataExchange != null) {
            val pp = getPrivacyPayload(privacyEventSummary)
            val payloadToExchange = com.selrator.commonevent.util.JsonHelper.toJsonString(pp)
            try {
                iCoreEngineDataExchange.onReceiveAdIdDataExchange(
                    JSONObject(payloadToExchange)
                )
                CoreLogger.logDebug(TAG, "setAdId", "Successfully passed data to application")
            } catch (e: JSONException) {
                CoreLogger.logMessage(
                    TAG,
                    "setAdId", "Exception while onReceivePrivacyChangeEvent ${e.localizedMessage}")
            }
        } else {
            CoreLogger.logDebug(TAG, "notifySubscriber", "iCoreEngineDataExchange == null")
        }
    }

    /**
     * Delivers a summary that setAdId has already saved as not uploaded.
     */
    private fun uploadOrPersistData(privacyEventSummary: PrivacyEventSummary,
                                    isAdIdChanged: Boolean, isUploaded: Boolean,
                                    iCoreEngineDataExchange: ICoreEngineDataExchange?) {
        CoreLogger.logDebug(TAG, "uploadOrPersistData", "started")
        if (RemoteConfigStore.configurations.dataExchange) {
            // The client is called only for a changed or never-delivered ID, and only when a
            // callback exists. The record is marked uploaded before the callback runs.
            if (isAdIdChanged || !isUploaded) {
                if (iCoreEngineDataExchange != null) {
                    saveAdIdWithDate(context, privacyEventSummary, true)
                    notifySubscriber(privacyEventSummary, iCoreEngineDataExchange)
                } else {
                    CoreLogger.logDebug(
                        TAG,
                        "uploadOrPersistData",
                        "iCoreEngineDataExchange is null, not passing info to client"
                    )
                }
            } else {
                CoreLogger.logDebug(
                    TAG,
                    "uploadOrPersistData",
                    "AdId has not changed, not passing info to client"
                )
            }
        } else {
            // When the engine is running and the network is up, an UPLOAD_ADID job is queued. The
            // summary itself is not passed to the job.
            if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.SHUTDOWN || !NetworkMonitor.isConnected(context)) {
                CoreLogger.logDebug(
                    TAG,
                    "uploadOrPersistData",
                    "CoreEngine is shutdown or network not available, not uploading"
                )
                // Returning here leaves the saved record not uploaded, so retryAdIdUpload can
                // resend it.
                return
            }
            JobWorkScheduler.enqueueJob(context, UploadStep.UPLOAD_ADID)
        }
    }

    /**
     * Sets the AdID; when it changed or was not uploaded yet, it is stored and uploaded or passed to the client.
     * */
    fun setAdId(adId: String?, iCoreEngineDataExchange: ICoreEngineDataExchange?) {
        // When the privacy config is off, no coroutine is launched and the record is untouched.
        if (!RemoteConfigStore.configurations.privacy) {
            CoreLogger.logDebug(
                TAG,
                "setAdId",
                "privacy config is disabled "
            )
            return
        }

        scope.launch {
            async {

                val adIdStrWithDate = EngineUtils.getAdId(context)
                // An empty record has no "|", so it also takes the old-format path, with uploaded
                // false and no timestamp.
                val isOldFormat = !adIdStrWithDate.contains("|")
                // an empty AdID and the all-zero AdID are both stored as ""
                val adIdToSave = if (adId.isNullOrEmpty() || adId == "00000000-0000-0000-0000-000000000000") "" else adId

                CoreLogger.logDebug(TAG,"setAdId" ,"isOldFormat $isOldFormat")
                val existingAdId: String
                // Produces the values (changed, uploaded, stored timestamp). In the old format,
                // changed compares the raw stored string with the incoming adId, uploaded is
                // false, and the timestamp is null.
                val (adIdChanged, isUploaded, timestamp) = if (isOldFormat) {
                    val adIdCurrentlyStoredInShared = adIdStrWithDate
                    existingAdId = adIdToSave
                    Triple(adIdCurrentlyStoredInShared != adId, false, null)
                } else {
                    // In the new format, changed compares the normalized incoming ID with the
                    // stored one. For example, stored "|true|1000" and an incoming all-zero ID
                    // count as unchanged.
                    val (storedAdId, isUploadedStr, tsStr) = adIdStrWithDate.split("\\|".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    existingAdId = storedAdId
                    Triple(
                        adIdToSave != existingAdId,
                        isUploadedStr.toBoolean(),
                        tsStr.toLong()
                    )
                }
                try {
                    val adIdInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    val ifLimitAdTrackingEnabled: Boolean = adIdInfo.isLimitAdTrackingEnabled

                    // A changed ID gets the current time. An unchanged ID keeps its stored
                    // timestamp, or the current time when none was stored.
                    val tsToSave = if (adIdChanged) {
                        System.currentTimeMillis()
                    } else {
                        timestamp ?: System.currentTimeMillis()
                    }
                    var privacyEventSummary: PrivacyEventSummary
                    // These local copies let the limited-tracking branch override the parsed
                    // flags.
                    var adIdChanged = adIdChanged
                    var isUploaded = isUploaded

                    if (ifLimitAdTrackingEnabled) {
                        // Error 70012 is published whenever a non-empty AdID is supplied while
                        // tracking is limited, including the all-zero ID.
                        if ((adId != null && adId.isNotEmpty()) || adId == "00000000-0000-0000-0000-000000000000") {
                            val coreEngineError = CoreEngineError(
                                70012,
                                "The user has opted out of tracking and permission is not present."
                            )
                            ErrorPublisher.getInstance().publishError(coreEngineError)
                        }
                        // An empty AdID that was already delivered leaves nothing new to report.
                        if (existingAdId.isEmpty() && isUploaded) {
                            CoreLogger.logDebug(TAG,
                                "setAdId",
                                "AdID has not changed, nothing to upload in limited state"
                            )
                            return@async //no need to upload any adId
                        }

                        // Forcing changed and not uploaded makes sure the data exchange path in
                        // uploadOrPersistData delivers the empty-ID summary.
                        adIdChanged = true
                        isUploaded = false
                        privacyEventSummary = PrivacyEventSummary(
                            adId = null,
                            false,
                            eventTs = tsToSave
                        )
                    } else {
                        CoreLogger.logDebug(TAG, "setAdId", "$adIdChanged $isUploaded")
                        // Continues only for a new ID or for one not yet delivered.
                        if (adIdChanged || !isUploaded) {
                            // Example: stored "a1|true|1000" with incoming "b2" gives a summary
                            // for b2 with the current time, saved as "b2|false|<now>".
                            if (adIdToSave.isNotEmpty()) {
                                privacyEventSummary = PrivacyEventSummary(
                                    adId = adId,
                                    true,
                                    eventTs = tsToSave
                                )
                            } else if (existingAdId.isEmpty() && isUploaded) {
                                CoreLogger.logDebug(TAG,
                                    "setAdId",
                                    "AdID has not changed, nothing to upload"
                                )
                                return@async
                            } else {
                                // Covers an empty incoming ID that differs from the stored one or
                                // was never delivered. For example, stored "a1|true|1000" with a
                                // null incoming ID produces an empty-ID summary with the current
                                // time.
                                privacyEventSummary = PrivacyEventSummary(
                                    adId = null,
                                    false,
                                    eventTs = tsToSave
                                )
                            }
                        } else {
                            //nothing changes, no need to store or uploading eventSummary
                            CoreLogger.logDebug(TAG,
                                "setAdId",
                                "AdID has not changed, nothing to upload"
                            )
                            return@async
                        }
                    }
                    // The record is saved as not uploaded before delivery. If delivery is skipped
                    // or fails and nothing later marks it uploaded, retryAdIdUpload resends it.
                    saveAdIdWithDate(context, privacyEventSummary, false)
                    uploadOrPersistData(privacyEventSummary, adIdChanged, isUploaded, iCoreEngineDataExchange)
                } catch (e: Exception) {
                    // Exceptions from the lookup or later steps are logged and end this call. The
                    // record is already saved if the exception came after saveAdIdWithDate.
                    CoreLogger.logMessage(TAG, "setAdId", "Exception: ${e.message}")
                }
            }.await()
        }
    }

    companion object {
        private const val TAG = "AdIdManager"
    }
}
