/*
 * Holds the device's advertising ID and limit-ad-tracking flag, which are fetched on a separate
 * thread. fetchAdInfoInBackground starts a thread that runs fetchAdInfo. fetchAdInfo queries the
 * ID only when Google Play services report as available. On success it sets the shared companion
 * instance and writes both values to the device info's shared preferences. If Play services are
 * unavailable or any exception is thrown, the instance and the preferences are left unchanged.
 */
package pilgrim.data

import android.content.Context
import app.location3.DeviceInfoSource
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GoogleApiAvailability

data class AdInfo(val adId: String?, val isLimitAdTrackingEnabled: Boolean) {

    companion object {

        /**
         * Stays null until a fetch succeeds, and is assigned from the fetch thread.
         */
        var instance: AdInfo? = null

        internal fun fetchAdInfoInBackground(context: Context, deviceInfo: DeviceInfoSource) {
            Thread { fetchAdInfo(context, deviceInfo) }.start()
        }

        private fun fetchAdInfo(context: Context, deviceInfo: DeviceInfoSource) {
            val adInfo = try {
                // 0 means Google Play services are available
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
                    AdvertisingIdClient.getAdvertisingIdInfo(context)
                } else null
            } catch (e: Exception) {
                null
            }
            if (adInfo != null) {
                instance = AdInfo(adInfo.id, adInfo.isLimitAdTrackingEnabled)
                val info = instance!!
                deviceInfo.sharedPreferences.edit()
                        .putString("pilgrimsdk_ad_id", info.adId)
                        .putBoolean("pilgrimsdk_is_ad_tracking_enabled", info.isLimitAdTrackingEnabled)
                        .apply()
            }
        }

    }

    override fun toString(): String {
        return "AdInfo(adId=$adId, isLimitAdTrackingEnabled=$isLimitAdTrackingEnabled)"
    }

}
