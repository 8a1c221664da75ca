package com.nortafen.m2m.internal.data

import com.nortafen.m2m.internal.M2MServiceUtil
import com.nortafen.m2m.internal.State
import com.nortafen.m2m.internal.log.Log
import com.nortafen.m2m.internal.preferences.PreferenceDataStoreConstants
import com.nortafen.m2m.internal.preferences.PreferenceDataStoreHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Keeps track of the publisher user Id. When it changes, we have to force the Sdk to init with that new userId.
 */
class PublisherUserIdPreference {
    companion object {
        fun setPublisherUserId(publisherUserId: String) {
            val preferenceDataStoreHelper =
                PreferenceDataStoreHelper(State.getInstance().appContext)
            // Runs asynchronously, so the caller returns before the stored id is read, compared or
            // replaced.
            GlobalScope.launch {
                val oldPublisherUserId = preferenceDataStoreHelper.getPreference(
                    PreferenceDataStoreConstants.publisherUserIdKey, ""
                )
                // Reads the stored value once. When nothing has been stored yet, the default value
                // is what gets compared.
                val oldPublisherUserIdValue = oldPublisherUserId.first()
                Log.a(
                    TAG,
                    "old publisher userId:$oldPublisherUserIdValue new publisherID:$publisherUserId"
                )

                if (oldPublisherUserIdValue == publisherUserId) {
                    Log.a(TAG, "publisher user id hasn't change, nothing to do.")
                } else {
                    Log.a(TAG, "publisher user id not set or changed, has to force init.")
                    // The id is stored before init runs and the previous id is restored if init
                    // fails, so a repeated call with the same id retries init.
                    preferenceDataStoreHelper.putPreference(
                        PreferenceDataStoreConstants.publisherUserIdKey,
                        publisherUserId
                    )
                    M2MServiceUtil.doInit(State.getInstance().appContext,
                        {
                            Log.a(TAG, "publisher Successful force init.")
                        }
                    ) {
                        Log.a(TAG, "publisher failure in force init.")
                        GlobalScope.launch {
                            preferenceDataStoreHelper.putPreference(
                                PreferenceDataStoreConstants.publisherUserIdKey,
                                oldPublisherUserIdValue
                            )
                        }
                    }
                }
            }
        }

        private const val TAG = "PublisherUserIdPreference"
    }
}
