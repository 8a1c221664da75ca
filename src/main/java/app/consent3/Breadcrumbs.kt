package app.consent3

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import actions.OnActionListener
import app.consent2.ConsentListAdapter
import app.consent2.ConsentStatus
import com.example.tapestri.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration
import events.EventListener
import events.UiEvent
import model.ConsentStore
import model.PurposeItem
import model.SaveButton
import uiconfig.BannerJsonParser
import uiconfig.ButtonConfig
import uiconfig.TextConfig
import viewmodel.BannerViewModel
import viewmodel.ConsentRequestParameters

/**
 * The preference centre sheet: each purpose ("Groups") of the consent data with its switch, and a
 * trailing row that tells the choices are saved. Closing it after a change tells the banner that
 * consent was saved (1), which closes the banner, and the app that the banner closed (event 2); else
 * it tells the banner that the preferences were closed (2).
 */
class Breadcrumbs : BottomSheetDialogFragment() {

    var actionListener: OnActionListener? = null
    var eventListener: EventListener? = null
    var otConfiguration: OTConfiguration? = null
    var bottomSheetPCData: ConsentRequestParameters? = null
    private var changed = false
    private lateinit var adapter: ConsentListAdapter

    private val preferences get() =
        requireContext().getSharedPreferences(BannerJsonParser.PREFERENCES, Context.MODE_PRIVATE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val saveButton = ButtonConfig().apply { backgroundColor = "#1A73E8" }
        adapter = ConsentListAdapter(
            ConsentStore(TextConfig(), TextConfig(), null, null, getString(R.string.consent_on),
                getString(R.string.consent_off), getString(R.string.consent_switch), SaveButton(true, saveButton)),
            otConfiguration, true, ::setConsent, ::onPurposeClicked)
        (view as RecyclerView).adapter = adapter
        adapter.submitList(purposes())
    }

    private fun purposes(): List<PurposeItem> {
        val groups = bottomSheetPCData?.bannerData?.optJSONArray("Groups") ?: return emptyList()
        return (0 until groups.length()).map { groups.getJSONObject(it) }.map {
            val id = it.getString("id")
            val status = it.optInt("status")
            PurposeItem(id, it.optString("name", id), ConsentStatus.of(
                if (status == 2 || status == 3) status else preferences.getInt(BannerViewModel.purposeKey(id), status)))
        }
    }

    private fun setConsent(purposeId: String, consent: Boolean) {
        preferences.edit().putInt(BannerViewModel.purposeKey(purposeId), if (consent) 1 else 0).apply()
        changed = true
    }

    /** A click on a row flips its consent, unless the purpose is always on or of legitimate interest. */
    private fun onPurposeClicked(purposeId: String) {
        val item = purposes().firstOrNull { it.id == purposeId } ?: return
        if (item.status == ConsentStatus.APPROVED || item.status == ConsentStatus.REJECTED) {
            setConsent(purposeId, item.status == ConsentStatus.REJECTED)
            adapter.submitList(purposes())
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (changed) eventListener?.onEvent(UiEvent(2))
        actionListener?.onAction(if (changed) 1 else 2)
        changed = false
    }

    companion object {
        fun newInstance(tag: String, listener: EventListener?, configuration: OTConfiguration?) =
            Breadcrumbs().apply {
                arguments = Bundle().apply { putString("TAG", tag) }
                eventListener = listener
                otConfiguration = configuration
            }
    }
}
