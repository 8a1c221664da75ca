package app.consent3

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.consent2.ConsentStatus
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import model.PurposeItem
import org.json.JSONArray
import java.util.concurrent.atomic.AtomicBoolean

/** The vendor list's state: the vendors of the consent data and the consent given to each. */
class ConsentViewModel(application: Application) : AndroidViewModel(application) {

    private val store = VendorStore(OTPublishersHeadlessSDK(application))

    fun consentStore() = store

    class Factory(val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ConsentViewModel(application) as T
    }
}

/** The known vendors ({"id", "name", "type", "purposeId", "policyUrl"}), by id. */
class VendorRegistry {
    val vendors = LinkedHashMap<String, org.json.JSONObject>()

    fun isKnown(vendorId: String) = vendors.containsKey(vendorId)

    /** The purpose a vendor's consent is stored under, if it names one. */
    fun mapId(vendorId: String): String? = vendors[vendorId]?.optString("purposeId")?.ifEmpty { null }
}

class VendorStore(val oneTrustSdk: OTPublishersHeadlessSDK?) {
    val vendorRegistry = VendorRegistry()
    val idMapper get() = vendorRegistry
    val selectedVendors = mutableSetOf<String>()
    val vendorPurposes = mutableMapOf<String, Set<String>>()

    /** Whether every known vendor has consent. */
    val consentFlag = AtomicBoolean(false)
    val rows = MutableLiveData<List<PurposeItem>>()

    fun load(vendors: JSONArray?) {
        vendorRegistry.vendors.clear()
        for (i in 0 until (vendors?.length() ?: 0)) {
            val vendor = vendors!!.getJSONObject(i)
            vendorRegistry.vendors[vendor.getString("id")] = vendor
        }
        refresh()
    }

    fun refresh() {
        rows.value = vendorRegistry.vendors.values.map {
            val id = it.getString("id")
            PurposeItem(id, it.optString("name", id),
                if (oneTrustSdk?.getConsentStatusForSDKId(id) == 1) ConsentStatus.APPROVED else ConsentStatus.REJECTED)
        }
    }

    fun acceptAll() {
        consentFlag.set(rows.value.orEmpty().all { it.status == ConsentStatus.APPROVED })
    }
}
