package app.consent3

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import actions.OnActionListener
import app.consent2.ConsentListAdapter
import com.example.tapestri.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.onetrust.otpublishers.headless.Internal.Log.OTLogger
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration
import common.CommonUtils
import events.EventListener
import model.ConsentStore
import uiconfig.TextConfig
import viewmodel.ConsentRequestParameters

/** The vendor list sheet: each vendor of the consent data with its consent switch. */
class ConsentController : BottomSheetDialogFragment() {

    var actionListener: OnActionListener? = null
    var eventListener: EventListener? = null
    var otConfiguration: OTConfiguration? = null
    var requestParameters: ConsentRequestParameters? = null

    val viewModel: ConsentViewModel by viewModels { ConsentViewModel.Factory(requireActivity().application) }

    /** Takes the consent data whose vendors the sheet lists. */
    fun logEvent(parameters: ConsentRequestParameters) {
        requestParameters = parameters
        OTLogger.a(3, "OTVendorList", "vendor list set for ${tag ?: "OT_VENDOR_LIST"}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listeners = mapOf("iab" to IabConsentListener(this), "google" to GoogleConsentListener(this))
        val selectors = mapOf("iab" to IabConsentSelector(this))
        val store = viewModel.consentStore()
        val adapter = ConsentListAdapter(
            ConsentStore(TextConfig(), TextConfig(), null, null, getString(R.string.consent_on),
                getString(R.string.consent_off), getString(R.string.consent_switch), null),
            otConfiguration, true,
            { id, consent -> (listeners[typeOf(id)] ?: GeneralConsentListener(this))(id, consent) },
            { id -> (selectors[typeOf(id)] ?: GeneralConsentSelector(this))(id) })
        (view as RecyclerView).adapter = adapter
        store.rows.observe(viewLifecycleOwner) { adapter.submitList(it) }
        store.load(requestParameters?.bannerData?.optJSONArray("Vendors"))
    }

    private fun typeOf(vendorId: String) = viewModel.consentStore().vendorRegistry.vendors[vendorId]?.optString("type")

    /** A known vendor's consent goes to the consent SDK and the vendor's purpose. */
    fun updateConsent(vendorId: String, consent: Boolean, type: String) {
        if (ConsentChecker(viewModel)(vendorId)) {
            ConsentUpdater(viewModel)(vendorId, consent)
            OTLogger.a(3, "OTVendorList", "$type vendor $vendorId consent $consent")
        }
    }

    /** Opens the selected vendor's privacy policy. */
    fun selectVendor(vendorId: String, type: String) {
        val vendor = viewModel.consentStore().vendorRegistry.vendors[vendorId] ?: return
        CommonUtils.openUrl(requireContext(), vendor.optString("policyUrl"))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        actionListener?.onAction(3)
    }

    companion object {
        fun newInstance(tag: String, listener: EventListener?, configuration: OTConfiguration?) =
            ConsentController().apply {
                arguments = Bundle().apply { putString("TAG", tag) }
                eventListener = listener
                otConfiguration = configuration
            }
    }
}
