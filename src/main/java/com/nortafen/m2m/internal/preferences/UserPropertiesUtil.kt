/*
 * Compares the UserProperties JSON saved in DataStore with the current UserProperties. When they
 * differ, it saves the new JSON and forces a service re-init. The work runs in a GlobalScope
 * coroutine, so the call returns at once.
 */
package com.nortafen.m2m.internal.preferences

import com.nortafen.UserProperties
import com.nortafen.m2m.internal.M2MServiceUtil
import com.nortafen.m2m.internal.State
import com.nortafen.m2m.internal.log.Log
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import org.json.JSONObject

class UserPropertiesUtil  {

    companion object {

        fun checkPropertiesAreDifferent() {
            // Without an app context, nothing is checked or saved.
            State.getInstance().appContext?.let { appContext ->
                val preferenceDataStore:PreferenceDataStoreHelper = PreferenceDataStoreHelper(appContext)
                GlobalScope.launch {

                    // A missing key or an IOException yields "{}", which parses to an empty
                    // JSONObject.
                    val jsonData = JSONObject(preferenceDataStore.getPreference(UserPropertiesConstants.preferencesJsonKey, "{}").first())
                    val currentUserPropertiesJson = jsonData.toString()
                    
                    // Matching strings mean nothing changed, so neither the save nor the re-init
                    // happens.
                    if (currentUserPropertiesJson == UserProperties.toJson().toString()) {
                        return@launch
                    }
                    
                    Log.a("UserProperties", "different values needs to update properties: old:$jsonData new:${UserProperties.toJson()}")
                    // Saved before the re-init so that a later check sees these values as current.
                    preferenceDataStore.putPreference(UserPropertiesConstants.preferencesJsonKey, UserProperties.toJson().toString())
                    
                    // force a re-init with the updated properties
                    M2MServiceUtil.doInit(State.getInstance().appContext,
                        { Log.a("PublisherUserIdPreference", "publisher Successful force init.") },
                        { _ -> Log.a("PublisherUserIdPreference", "publisher failure in force init.") })
                }

            }
        }
    }

}
