package viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.tapestri.R
import model.BannerState
import org.json.JSONException
import org.json.JSONObject
import uiconfig.BannerJsonParser

/** The consent data a consent screen is shown for: the banner data with its purposes ("Groups") and vendors ("Vendors"). */
class ConsentRequestParameters(val bannerData: JSONObject?)

/**
 * The banner's state, built from the consent data the app stores (or, until it stores some, the
 * bundled consent_banner), and the consent it commits.
 */
class BannerViewModel(application: Application) : AndroidViewModel(application) {

    val sharedPreferences: SharedPreferences =
        application.getSharedPreferences(BannerJsonParser.PREFERENCES, Context.MODE_PRIVATE)

    val consentRequestParameters = ConsentRequestParameters(readBannerData())

    val bannerData = MutableLiveData<BannerState>()

    val observableBannerData: LiveData<BannerState> = bannerData

    private fun readBannerData(): JSONObject? {
        val json = sharedPreferences.getString("OTT_BANNER_DATA", null)
            ?: getApplication<Application>().resources.openRawResource(R.raw.consent_banner).bufferedReader().use { it.readText() }
        return try {
            JSONObject(json)
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Stores the interaction that closed the banner; Allow All gives and Reject All refuses every
     * purpose that is not always on.
     */
    fun onCommit(interaction: String) {
        val editor = sharedPreferences.edit().putString("OT_LAST_INTERACTION", interaction)
            .putLong("OT_CONSENT_TIME", System.currentTimeMillis())
        val given = when (interaction) {
            "Banner - Allow All" -> 1
            "Banner - Reject All" -> 0
            else -> null
        }
        val groups = consentRequestParameters.bannerData?.optJSONArray("Groups")
        if (given != null && groups != null) {
            for (i in 0 until groups.length()) {
                val group = groups.getJSONObject(i)
                if (group.optInt("status") != 2) editor.putInt(purposeKey(group.getString("id")), given)
            }
        }
        editor.apply()
    }

    fun getPreferencesButtonTextColor(): String? =
        bannerData.value?.uiConfig?.showPreferences?.textColor()?.takeIf { it.isNotEmpty() }
            ?: bannerData.value?.mpButtonTextColor

    fun getTextColor(): String? =
        bannerData.value?.uiConfig?.additionalDescription?.textColor?.takeIf { it.isNotEmpty() }
            ?: bannerData.value?.textColor

    fun getDpdDescription(): String = bannerData.value?.dpdDescription.orEmpty()

    class Factory(val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BannerViewModel(application) as T
    }

    companion object {
        fun purposeKey(id: String) = "OT_PURPOSE_$id"
    }
}
