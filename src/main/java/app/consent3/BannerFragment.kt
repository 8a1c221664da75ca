/*
 * Shows the consent banner as a bottom-sheet dialog and turns the user's choices into consent
 * commits and UI events. When the view is created, initializeBannerView builds a BannerConfig by
 * merging the UI JSON theme with the default theme and the banner texts, wraps it with the banner
 * data in a BannerState and posts it to BannerViewModel. The observer then runs
 * onBannerStateChanged and applyBannerUi to bind the views. Clicks and the back key either open
 * the preference center or vendor list fragments, which report back through onAction, or end in
 * dismissBanner and logBannerEvent. Those commit through the view model, dispatch UiEvents to
 * eventListener and dismiss. Sheet height follows the banner type and orientation, on show when a
 * flag allows and on each configuration change.
 */
package app.consent3

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Size
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels

import actions.OnActionListener

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.onetrust.otpublishers.headless.Internal.Log.OTLogger
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

import common.CommonUtils

import databinding.BannerBinding

import events.EventListener
import events.UiEvent

import extensions.hasText
import extensions.readBoolean
import extensions.readOptionalString
import extensions.readString
import extensions.styleButton
import extensions.toBooleanOrDefault
import extensions.viewBinding

import feature.FeatureFlags

import model.BannerState

import network.NetworkChecker

import prefs.MultiProfilePreferences
import prefs.PreferenceProvider

import res.Dimens
import res.Drawables
import res.Layouts
import app.resources.ResourceIds
import res.Styles

import styling.LogRequestListener
import styling.TitleDelegate
import styling.ViewStyler

import app.callbacks2.EventDispatcher

import uiconfig.BannerConfig
import uiconfig.BannerJsonParser
import uiconfig.BannerLoader
import uiconfig.BannerTexts
import uiconfig.CloseButton
import uiconfig.Merger
import uiconfig.VendorConfig

import viewmodel.BannerViewModel

/** Bottom sheet fragment that shows the OneTrust consent banner. */
class BannerFragment : BottomSheetDialogFragment(), OnActionListener {

    /**
     * Bound to the view inflated in onCreateView, so it can only be used from onViewCreated
     * onward.
     */
    val binding: BannerBinding by viewBinding(BannerBinding::bind)

    /**
     * The factory receives the Application. The view model holds consentRequestParameters, the
     * shared preferences and the posted BannerState that most methods here read.
     */
    val viewModel: BannerViewModel by viewModels { BannerViewModel.Factory(requireActivity().application) }

    /**
     * Receives every UiEvent dispatched from this fragment; each dispatch passes it as it is, null
     * included. It is cleared in onDestroy.
     */
    var eventListener: EventListener? = null

    /**
     * Optional host configuration. When it is null, the back key only dispatches an event. It also
     * supplies fonts and the offline banner logo.
     */
    var otConfiguration: OTConfiguration? = null

    /**
     * Assigned in onViewCreated and replaced on action 3 in onAction. onVendorListClicked reads
     * it, so the click must not happen before onViewCreated or the uninitialised lateinit throws.
     */
    lateinit var vendorListFragment: ConsentController

    /**
     * Assigned in onViewCreated and replaced on action 2 in onAction. showPreferenceCenter reads
     * it and checks isAdded before showing it.
     */
    lateinit var preferenceCenterFragment: Breadcrumbs

    /**
     * Inflates the banner layout and forwards every UiEvent to eventListener.
     */
    val uiEventDispatcher = EventDispatcher()

    /**
     * Set by adjustBottomSheetHeight. Its peek height is set to the unscaled available height.
     */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * The sheet container of the dialog, looked up on show and again in adjustBottomSheetHeight.
     */
    var bottomSheetLayout: FrameLayout? = null

    /**
     * Stored when the dialog is shown, or built in onConfigurationChanged while still null.
     * adjustBottomSheetHeight finds the sheet through it.
     */
    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Hooks the show event, so the sheet setup runs only once the dialog window and its sheet
     * views exist.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState)).apply {
            this.setOnShowListener { dialog -> onBottomSheetShow(dialog) }
        }

    private fun onBottomSheetShow(dialog: DialogInterface) {
        // Stored first, because adjustBottomSheetHeight, which may run next, looks the sheet up
        // through this field.
        bottomSheetDialog = dialog as BottomSheetDialog

        // Height adjustment is gated by a feature flag. Without the flag the sheet keeps its
        // default size until a configuration change calls adjustBottomSheetHeight.
        if (FeatureFlags.isEnabled(context, "OT_BANNERonCreateDialog")) {
            adjustBottomSheetHeight(resources.configuration.orientation)
        }

        bottomSheetLayout =
            bottomSheetDialog?.findViewById(com.google.android.material.R.id.design_bottom_sheet)

        // Non-cancelable, so neither an outside tap nor the back key cancels the dialog by
        // default; the key listener below decides what back does.
        bottomSheetDialog?.setCancelable(false)

        bottomSheetDialog?.setOnKeyListener { d, keyCode, event ->
            onBannerKey(d, keyCode, event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the fields above survive a
        // rotation.
        retainInstance = true
        val context = context
        // The banner style is applied only when the flag is on and the stored UX theme is either
        // OT_SDK_UI_THEME or the landscape full-screen app-compact value. Any other value returns
        // early, and a missing or empty value is read as NO_SDK_THEME_OVERRIDE. For example, a
        // stored OT_SDK_UI_THEME skips the inner check and reaches setStyle.
        if (FeatureFlags.isEnabled(context, "OT_BANNER")) {
            val sharedPreferences = context!!.getSharedPreferences(
                "com.onetrust.otpublishers.headless.preference" + "OT_SDK_APP_CONFIGURATION", Context.MODE_PRIVATE)
            val theme = sharedPreferences.getString("OT_UX_SDK_THEME", "NO_SDK_THEME_OVERRIDE")
            if ((if (CommonUtils.isEmpty(theme)) "NO_SDK_THEME_OVERRIDE" else theme) != "OT_SDK_UI_THEME") {
                val appTheme = context.getSharedPreferences(
                    "com.onetrust.otpublishers.headless.preference" + "OT_SDK_APP_CONFIGURATION", Context.MODE_PRIVATE)
                    .getString("OT_UX_SDK_THEME", "NO_SDK_THEME_OVERRIDE")
                if ((if (!CommonUtils.isEmpty(appTheme)) appTheme else "NO_SDK_THEME_OVERRIDE") !=
                    "OT_THEME_APP_COMPACT_LIGHT_NO_ACTION_BAR_LANDSCAPE_FULL_SCREEN") {
                    // Leaves without setStyle, so the dialog keeps the default style.
                    return
                }
            }
            OTLogger.a(3, "OneTrust", "set theme to OT defined theme ")
            // Runs in onCreate, before onCreateDialog builds the dialog, which is when a
            // DialogFragment style takes effect.
            setStyle(0, Styles.bannerTheme)
        }
    }

    /**
     * Inflation goes through EventDispatcher with the banner layout; binding later binds to that
     * view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = uiEventDispatcher.inflateView(requireContext(), inflater, container, Layouts.banner)

    override fun onDestroy() {
        super.onDestroy()
        // Later dispatches from this fragment or its children's callbacks then pass a null
        // listener.
        eventListener = null
    }

    override fun onAction(actionType: Int) {
        // Callback from the preference center and vendor list fragments. 1 dismisses the banner. 2
        // and 3 replace the preference center or the vendor list with a fresh instance wired as in
        // onViewCreated, so the next open shows a new, unadded fragment. Any other value is
        // ignored.
        when (actionType) {
            1 -> dismiss()

            2 ->
                preferenceCenterFragment =
                    Breadcrumbs.newInstance("OT_PC", eventListener, otConfiguration).apply {
                        actionListener = this@BannerFragment
                        bottomSheetPCData = this@BannerFragment.viewModel.consentRequestParameters
                    }

            3 ->
                vendorListFragment =
                    ConsentController.newInstance(
                        "OT_VENDOR_LIST", eventListener, otConfiguration)
                        .apply {
                            // The vendor list is handed the consent parameters through logEvent,
                            // while the preference center gets them through bottomSheetPCData.
                            logEvent(this@BannerFragment.viewModel.consentRequestParameters)
                            actionListener = this@BannerFragment
                        }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Builds and posts the banner state and registers its observer. The views are bound only
        // later, when the observer fires.
        initializeBannerView()

        // Both child fragments are created up front with this fragment as their action listener,
        // so their onAction callbacks come back here.
        preferenceCenterFragment = Breadcrumbs.newInstance("OT_PC", eventListener, otConfiguration).apply {
            actionListener = this@BannerFragment
            bottomSheetPCData = this@BannerFragment.viewModel.consentRequestParameters
        }

        vendorListFragment = ConsentController.newInstance(
            "OT_VENDOR_LIST", eventListener, otConfiguration).apply {
            actionListener = this@BannerFragment
            logEvent(this@BannerFragment.viewModel.consentRequestParameters)
        }
    }

    /**
     * [Dialog.OnKeyListener] for back button presses. Depending on the [OTConfiguration], the
     * banner is dismissed, closed, or only a back event is dispatched.
     */
    private fun onBannerKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Stays false unless a dismiss path runs. So ACTION_DOWN, non-back keys, the disabled-back
        // path and a configuration with no back flag set all return false.
        var originalEventResult = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the key release acts, so one back press runs one handler, not two.
            if (KeyEvent.ACTION_UP == event.action) {
                when {
                    // The branch order matters. A null configuration or disabled back only reports
                    // a Banner - Back event and leaves the banner open. Dismiss-UI closes without
                    // committing consent. Close-banner commits the same way the close icon does.
                    // If none of the three flags is set, nothing happens.
                    otConfiguration == null || otConfiguration?.isBannerBackButtonDisabled == true -> {
                        UiEvent(18).run {
                            customEvent = "Banner - Back"
                            uiEventDispatcher.dispatchEvent(this, eventListener)
                        }
                    }
                    otConfiguration?.isBannerBackButtonDisMissUI == true -> {
                        // Passing false skips viewModel.onCommit, so no consent is saved.
                        dismissBanner(false, "Banner - Back")
                        originalEventResult = true
                    }
                    otConfiguration?.isBannerBackButtonCloseBanner == true -> {
                        // Passing true commits with Banner - Close before dismissing, the same as
                        // both close icons.
                        dismissBanner(true, "Banner - Close")
                        originalEventResult = true
                    }
                }
            }
        }
        return originalEventResult
    }

    /** Saves the consent for "Allow All" and dismisses the banner. */
    private fun onAllowAllClicked(v: View) {
        // The commit comes first, then event 3, then logBannerEvent sends event 17 and dismisses.
        viewModel.onCommit("Banner - Allow All")
        uiEventDispatcher.dispatchEvent(UiEvent(3), eventListener)
        logBannerEvent("Banner - Allow All")
    }

    /** Saves the consent for "Reject All" and dismisses the banner. */
    private fun onRejectAllClicked(v: View) {
        // Mirrors allow all, with event 4 and the Reject All description.
        viewModel.onCommit("Banner - Reject All")
        uiEventDispatcher.dispatchEvent(UiEvent(4), eventListener)
        logBannerEvent("Banner - Reject All")
    }

    /** Closes the banner when the close icon is clicked. */
    private fun onCloseIconClicked(v: View) {
        // Follows the same path as the top close icon and the close-banner back key: commit, then
        // event 2, event 17 and dismiss.
        dismissBanner(true, "Banner - Close")
    }

    /** Closes the banner without accepting when the close text is clicked. */
    private fun onContinueClicked(v: View) {
        // Both continue-without-accepting handlers commit with the same description; only the
        // clicked view differs.
        dismissBanner(true, "Banner - Continue Without Accepting")
    }

    /** Closes the banner without accepting when the close button is clicked. */
    private fun onSecondaryContinueClicked(v: View) {
        dismissBanner(true, "Banner - Continue Without Accepting")
    }

    /** Opens the preference center from the show preferences button. */
    private fun onSettingsClicked(v: View) {
        showPreferenceCenter()
    }

    /** Opens the vendor list when its link is clicked. */
    private fun onVendorListClicked(v: View) {
        // The isAdded check stops a second show while the list is open. The activity check keeps
        // requireActivity from throwing after detach.
        if (!vendorListFragment.isAdded && activity != null) {
            // The arguments are replaced on every open and mark the list as unfiltered.
            vendorListFragment.arguments = bundleOf("IS_FILTERED_VENDOR_LIST" to false)
            vendorListFragment.show(requireActivity().supportFragmentManager, "OT_VENDOR_LIST")
            // Event 12 is sent only when the list was actually shown.
            UiEvent(12).run { uiEventDispatcher.dispatchEvent(this, eventListener) }
        }
    }

    /** Opens the privacy policy URL when the policy link is clicked. */
    private fun onPolicyLinkClicked(u: BannerConfig, v: View) {
        // The URL comes from the BannerConfig captured when the listeners were last set.
        // initializeBannerView fills it from BannerLink when neither the theme nor the defaults
        // gave one.
        CommonUtils.openUrl(requireContext(), u.policyLink.url)
    }

    /** Opens the preference center from the show preferences link. */
    private fun onPreferencesLinkClicked(v: View) {
        showPreferenceCenter()
    }

    /** Closes the banner when the close icon of the one-third layout is clicked. */
    private fun onBannerCloseClicked(v: View) {
        dismissBanner(true, "Banner - Close")
    }

    fun dismissBanner(dismissAction: Boolean, description: String) {
        // When dismissAction is true, consent is committed with the description first; when false,
        // the method only dispatches and dismisses. For example, the dismiss-UI back path passes
        // false and the close icon passes true.
        if (dismissAction) {
            viewModel.onCommit(description)
        }
        // Event 2 always comes before the event 17 sent by logBannerEvent, whose final dismiss()
        // closes the sheet.
        uiEventDispatcher.dispatchEvent(UiEvent(2), eventListener)
        logBannerEvent(description)
    }

    /**
     * Allow all, reject all and dismissBanner all end here, so dismiss() follows each of them.
     */
    fun logBannerEvent(description: String) {
        // Event 17 carries the description as its custom event, for example Banner - Reject All,
        // so the listener can tell which control closed the banner.
        UiEvent(17).run {
            customEvent = description
            uiEventDispatcher.dispatchEvent(this, eventListener)
        }
        // Runs after the dispatch, so the listener receives the event before the dismissal starts.
        dismiss()
    }

    /**
     * Applies texts, visibility and styles of the allow all, reject all and show preferences
     * controls.
     */
    fun applyBannerUi(a: BannerState, u: BannerConfig, v: VendorConfig) {
        // allow all
        val allowAllButton = binding.allowAllButton
        // Each control takes its background and text colour from the theme's per-button value when
        // that is non-empty, and otherwise from the general colours of the posted state. For
        // example, an empty acceptAll.backgroundColor falls back to buttonColor. These values are
        // read from viewModel.bannerData, not from the parameter a.
        val acceptAll = u.acceptAll
        allowAllButton.text = a.allowAllText
        // Hidden when the accept button is switched off or its text is null or empty.
        allowAllButton.visibility =
            if (a.showAcceptButton && !a.allowAllText.isNullOrEmpty()) View.VISIBLE else View.GONE
        val allowAllBackground =
            viewModel.bannerData.value?.uiConfig?.acceptAll?.backgroundColor?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.buttonColor
        val allowAllTextColor =
            viewModel.bannerData.value?.uiConfig?.acceptAll?.textColor()?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.buttonTextColor
        styleButton(allowAllButton, acceptAll, allowAllBackground, allowAllTextColor, acceptAll.borderColor, otConfiguration)

        // reject all
        val rejectAllButton = binding.rejectAllButton
        val rejectAll = u.rejectAll
        // Visibility depends only on the showRejectAll flag.
        rejectAllButton.visibility = if (a.showRejectAll) View.VISIBLE else View.GONE
        rejectAllButton.text = a.rejectAllText
        val rejectAllBackground =
            viewModel.bannerData.value?.uiConfig?.rejectAll?.backgroundColor?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.buttonColor
        val rejectAllTextColor =
            viewModel.bannerData.value?.uiConfig?.rejectAll?.textColor()?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.buttonTextColor
        styleButton(rejectAllButton, rejectAll, rejectAllBackground, rejectAllTextColor, rejectAll.borderColor, otConfiguration)

        // "Show Preferences"
        val k = u.showPreferences
        val showPreferencesButton = binding.showPreferencesButton
        showPreferencesButton.text = a.moreInfoText
        // The button and the link below share moreInfoText. preferencesDisplayedAs decides which
        // one is shown: 1 for the button, 0 for the link.
        showPreferencesButton.visibility = if (a.preferencesDisplayedAs(1)) View.VISIBLE else View.GONE
        val preferencesBackground =
            viewModel.bannerData.value?.uiConfig?.showPreferences?.backgroundColor?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.mpButtonColor
        val preferencesTextColor = viewModel.getPreferencesButtonTextColor()
        // The border falls back to mpButtonTextColor when the theme gives no border colour.
        val preferencesBorderColor =
            viewModel.bannerData.value?.uiConfig?.showPreferences?.borderColor?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.mpButtonTextColor
        styleButton(showPreferencesButton, k, preferencesBackground, preferencesTextColor, preferencesBorderColor, otConfiguration)

        val showPreferencesLink = binding.showPreferencesLink
        showPreferencesLink.text = a.moreInfoText
        showPreferencesLink.visibility = if (a.preferencesDisplayedAs(0)) View.VISIBLE else View.GONE
        // The link reuses the show-preferences font and text colour but gets no background or
        // border.
        val c = viewModel.getPreferencesButtonTextColor()
        val font = k.font
        ViewStyler.applyFont(showPreferencesLink, font, otConfiguration)
        // A non-empty font size string is parsed with toFloat and set through setTextSize, which
        // takes scaled pixels.
        if (!font.fontSize.isNullOrEmpty()) {
            showPreferencesLink.textSize = font.fontSize.toFloat()
        }
        if (!c.isNullOrEmpty()) {
            showPreferencesLink.setTextColor(Color.parseColor(c))
        }
        // ViewStyler.applyLinkColor runs after setTextColor, so any colour it sets replaces the
        // one above.
        ViewStyler.applyLinkColor(showPreferencesLink, v)
    }

    /**
     * Set the OnClickListeners of the banner views.
     */
    fun setClickListeners(u: BannerConfig) {
        // Listeners are replaced on every state emission, so policyLink always opens the URL from
        // the latest BannerConfig.
        binding.run {
            allowAllButton.setOnClickListener(::onAllowAllClicked)
            showPreferencesButton.setOnClickListener(::onSettingsClicked)
            showPreferencesLink.setOnClickListener(::onPreferencesLinkClicked)
            vendorListLink.setOnClickListener(::onVendorListClicked)
            rejectAllButton.setOnClickListener(::onRejectAllClicked)
            policyLink.setOnClickListener { onPolicyLinkClicked(u, it) }
            closeIconTop.setOnClickListener(::onBannerCloseClicked)
            closeIcon.setOnClickListener(::onCloseIconClicked)
            closeText.setOnClickListener(::onContinueClicked)
            closeButton.setOnClickListener(::onSecondaryContinueClicked)
        }
    }

    /**
     * Binds the given [BannerState] to the banner views.
     */
    private fun onBannerStateChanged(state: BannerState) {
        // Listeners are set before any view is styled, on every emitted state.
        setClickListeners(state.uiConfig)
        val uiConfig = state.uiConfig

        // layout of the one-third banner
        if ("one_third" == uiConfig.bannerType) {
            // A one-third banner pins the scroll view between the top bar and the button row,
            // which bounds its height, and pads the buttons according to orientation.
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.BELOW, binding.topBar.id)
            params.addRule(RelativeLayout.ABOVE, binding.buttonLayout.id)
            binding.scrollView.layoutParams = params
            // The bottom padding differs for landscape and portrait; left and right both use the
            // side padding.
            val padding =
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    resources.getDimensionPixelSize(Dimens.bannerPaddingLandscape)
                else resources.getDimensionPixelSize(Dimens.bannerPaddingPortrait)
            val paddingLeftRight = resources.getDimensionPixelSize(Dimens.bannerPaddingSide)
            binding.buttonLayout.setPadding(
                paddingLeftRight,
                0,
                paddingLeftRight,
                padding
            )
        }

        // header of the one-third banner
        binding.topBar.visibility =
            if ("one_third" == viewModel.bannerData.value?.uiConfig?.bannerType) View.VISIBLE else View.GONE
        // In the one-third layout the title and close icon appear in the top bar instead of the
        // default header.
        if ("one_third" == uiConfig.bannerType) {
            val closeIconTop = binding.closeIconTop
            val closeButtonConfig = uiConfig.closeButton
            val iconColor =
                viewModel.bannerData.value?.uiConfig?.closeButton?.iconColor?.takeIf { it.isNotEmpty() }
                    ?: viewModel.bannerData.value?.textColor
            closeIconTop.setColorFilter(Color.parseColor(iconColor))
            closeIconTop.visibility = View.VISIBLE
            closeIconTop.contentDescription = closeButtonConfig.closeButtonText
            val topTitle = binding.topTitle
            val title = uiConfig.title
            // title.visibility was set in initializeBannerView from shouldShow() and a non-empty
            // text.
            topTitle.visibility = if (title.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            val topTitleColor =
                viewModel.bannerData.value?.uiConfig?.title?.textColor?.takeIf { it.isNotEmpty() }
                    ?: viewModel.bannerData.value?.textColor
            ViewStyler.styleText(topTitle, title, topTitleColor, true, otConfiguration)
            ViewStyler.setText(topTitle, title.text)
        }

        val linkTheme = state.vendorConfig
        // The default header and the top bar are mutually exclusive, both decided by bannerType.
        binding.defaultHeader.visibility =
            if ("one_third" != viewModel.bannerData.value?.uiConfig?.bannerType) View.VISIBLE else View.GONE
        val backgroundColor =
            viewModel.bannerData.value?.uiConfig?.backgroundColor?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.backgroundColor
        // The container colour is set only when a value exists; otherwise the layout background
        // stays.
        if (!backgroundColor.isNullOrEmpty()) {
            binding.bannerContainer.setBackgroundColor(Color.parseColor(backgroundColor))
        }
        val closeIconColor =
            viewModel.bannerData.value?.uiConfig?.closeButton?.iconColor?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.textColor
        if (!CommonUtils.isEmpty(closeIconColor)) {
            binding.closeIcon.drawable.setTint(Color.parseColor(closeIconColor))
        }
        val description = uiConfig.description
        // The description is hidden when hasText fails, but its styling below still runs.
        if (hasText(description)) {
            ViewStyler.setText(binding.descriptionText, description.text)
        } else {
            binding.descriptionText.visibility = View.GONE
        }
        val policyLinkView = binding.policyLink
        // Boolean.parseBoolean is true only for true in any letter case, so null or any other
        // showLink value hides the link.
        policyLinkView.visibility =
            if (java.lang.Boolean.parseBoolean(state.uiConfig.policyLink.showLink)) View.VISIBLE else View.GONE
        policyLinkView.text = uiConfig.policyLink.textConfig.text

        // title
        val titleView = binding.titleText
        val titleColor =
            viewModel.bannerData.value?.uiConfig?.title?.textColor?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.textColor
        ViewStyler.styleText(titleView, uiConfig.title, titleColor, true, otConfiguration)
        // For one_third the main title is hidden because the top bar already shows it.
        if ("one_third" == uiConfig.bannerType) {
            titleView.visibility = View.GONE
        } else {
            val title = uiConfig.title
            val titleText = title.text
            titleView.visibility = title.visibility
            ViewStyler.setText(titleView, titleText)
        }

        // DPD title
        val dpdTitleView = binding.dpdTitle
        val dpdTitleColor =
            viewModel.bannerData.value?.uiConfig?.dpdTitle?.textColor?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.textColor
        ViewStyler.styleText(dpdTitleView, uiConfig.dpdTitle, dpdTitleColor, true, otConfiguration)
        dpdTitleView.visibility =
            if (state.showDpd() && state.dpdTitle.length > 0) View.VISIBLE else View.GONE
        ViewStyler.setText(dpdTitleView, state.dpdTitle)

        // description
        val descriptionColor =
            viewModel.bannerData.value?.uiConfig?.description?.textColor?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.textColor
        ViewStyler.styleText(binding.descriptionText, uiConfig.description, descriptionColor, false, otConfiguration)

        // DPD description
        val dpdDescriptionView = binding.dpdDescription
        val dpdDescriptionColor =
            viewModel.bannerData.value?.uiConfig?.dpdDescription?.textColor?.takeIf { it.isNotEmpty() }
                ?: viewModel.bannerData.value?.textColor
        ViewStyler.styleText(dpdDescriptionView, uiConfig.dpdDescription, dpdDescriptionColor, false, otConfiguration)
        dpdDescriptionView.visibility = if (state.showDpd()) View.VISIBLE else View.GONE
        dpdDescriptionView.text = viewModel.getDpdDescription()

        // vendor list and policy links
        val vendorListView = binding.vendorListLink
        val vendorListText = uiConfig.vendorList.textConfig
        // Both links are styled with the vendor config as their link theme. The policy link also
        // gets an accessibility delegate carrying its accessibility text.
        ViewStyler.styleLink(vendorListView, uiConfig.vendorList, linkTheme, state, otConfiguration)
        vendorListView.text = vendorListText.text
        // The visibility was computed in initializeBannerView from the IAB and general-vendor
        // settings.
        vendorListView.visibility = if (vendorListText.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        val policyLinkConfig = uiConfig.policyLink
        ViewStyler.styleLink(policyLinkView, policyLinkConfig, linkTheme, state, otConfiguration)
        androidx.core.view.ViewCompat.setAccessibilityDelegate(policyLinkView, TitleDelegate(policyLinkConfig.accessibilityText()))

        // close button, close text or close icon
        val closeButtonConfig = uiConfig.closeButton
        // There are three cases. If the close button is disabled, the icon is hidden. If
        // showAsText is set and the button text is non-empty, either the close button or the close
        // text is shown. Otherwise the icon is shown with closeButtonText as its content
        // description. For example, showCloseButton true, showAsText true and showAsButton false
        // give the text link.
        if (!java.lang.Boolean.parseBoolean(closeButtonConfig.showCloseButton)) {
            binding.closeIcon.visibility = View.GONE
        } else if (java.lang.Boolean.parseBoolean(closeButtonConfig.showAsText) &&
            !closeButtonConfig.button.text().isNullOrEmpty()) {
            val closeButtonView = binding.closeButton
            val buttonConfig = closeButtonConfig.button
            // initializeBannerView forces showAsButton to true when the theme's close button has a
            // background colour.
            if (java.lang.Boolean.parseBoolean(buttonConfig.showAsButton)) {
                closeButtonView.text = closeButtonConfig.button.text()
                closeButtonView.visibility = View.VISIBLE
                val closeButtonBackground =
                    viewModel.bannerData.value?.uiConfig?.closeButton?.button?.backgroundColor?.takeIf { it.isNotEmpty() }
                        ?: viewModel.bannerData.value?.buttonColor
                // The text colour tries the button's own colour first, then the close button text
                // colour, then the banner button text colour.
                val closeButtonTextColor =
                    viewModel.bannerData.value?.uiConfig?.closeButton?.button?.textColor()?.takeIf { it.isNotEmpty() }
                        ?: viewModel.bannerData.value?.uiConfig?.closeButton?.textColor?.takeIf { it.isNotEmpty() }
                        ?: viewModel.bannerData.value?.buttonTextColor
                styleButton(closeButtonView, buttonConfig, closeButtonBackground, closeButtonTextColor,
                    buttonConfig.borderColor, otConfiguration)
            }
            val closeTextView = binding.closeText
            if (!java.lang.Boolean.parseBoolean(closeButtonConfig.button.showAsButton)) {
                closeTextView.text = closeButtonConfig.button.text()
                // The vendor link colour comes first, then the close button's text colour, then
                // the banner text colour.
                val closeTextColor =
                    viewModel.bannerData.value?.vendorConfig?.linkColor?.takeIf { it.isNotEmpty() }
                        ?: viewModel.bannerData.value?.uiConfig?.closeButton?.textColor?.takeIf { it.isNotEmpty() }
                        ?: viewModel.bannerData.value?.textColor
                if (!closeTextColor.isNullOrEmpty()) {
                    closeTextView.setTextColor(Color.parseColor(closeTextColor))
                }
                closeTextView.visibility = View.VISIBLE
                ViewStyler.applyLinkColor(closeTextView, linkTheme)
            }
        } else {
            binding.closeIcon.visibility = View.VISIBLE
            binding.closeIcon.contentDescription = closeButtonConfig.closeButtonText
        }

        // additional description
        val additionalDescription = uiConfig.additionalDescription
        // All three placements are styled alike, but at most one of them is made visible below.
        ViewStyler.styleText(binding.additionalDescAfterTitle, additionalDescription, viewModel.getTextColor(), false, otConfiguration)
        ViewStyler.styleText(binding.additionalDescAfterDescription, additionalDescription, viewModel.getTextColor(), false, otConfiguration)
        ViewStyler.styleText(binding.additionalDescAfterDpd, additionalDescription, viewModel.getTextColor(), false, otConfiguration)
        val placement = state.additionalDescPlacement
        val additionalText = uiConfig.additionalDescription.text
        if (hasText(uiConfig.additionalDescription)) {
            // An unknown or empty placement maps to null, and no additional description is shown.
            val additionalDescriptionView: TextView? = when (placement) {
                "AfterDPD" -> binding.additionalDescAfterDpd
                "AfterDescription" -> binding.additionalDescAfterDescription
                "AfterTitle" -> binding.additionalDescAfterTitle
                else -> null
            }
            if (additionalDescriptionView != null) {
                additionalDescriptionView.visibility = View.VISIBLE
                ViewStyler.setText(additionalDescriptionView, additionalText)
            }
        }

        // logo
        val logoView = binding.bannerLogo
        logoView.visibility =
            if ("one_third" != viewModel.bannerData.value?.uiConfig?.bannerType) View.VISIBLE else View.GONE
        // Logos appear only in banners that are not one_third.
        if ("one_third" != uiConfig.bannerType) {
            val logo = uiConfig.logo
            if (logo.shouldShow()) {
                val logoContext = logoView.context
                val sharedPreferences = logoContext.getSharedPreferences(
                    "com.onetrust.otpublishers.headless.preference" + "OTT_DEFAULT_USER", Context.MODE_PRIVATE)
                val profileSource = logoContext.getSharedPreferences(
                    "com.onetrust.otpublishers.headless.preference" + "OTT_DEFAULT_USER", Context.MODE_PRIVATE)
                // With multi-profile enabled, reads go through MultiProfilePreferences for the
                // active profile id, which defaults to empty. Otherwise the default user file is
                // read directly.
                val preferences: SharedPreferences =
                    if (toBooleanOrDefault(profileSource.getString("OT_ENABLE_MULTI_PROFILE", false.toString()), false)) {
                        MultiProfilePreferences(logoContext, sharedPreferences,
                            sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", ""))
                    } else {
                        sharedPreferences
                    }
                // When offline data is loaded, only the host-supplied drawable is used and nothing
                // is fetched. Without that drawable, the view keeps its layout image.
                if (preferences.getBoolean("OTT_LOAD_OFFLINE_DATA", false)) {
                    val configuration = otConfiguration
                    if (configuration != null && configuration.bannerLogo != null) {
                        logoView.setImageDrawable(otConfiguration?.bannerLogo)
                    }
                } else {
                    val offlineContext = logoView.context
                    val offlineSharedPreferences = offlineContext.getSharedPreferences(
                        "com.onetrust.otpublishers.headless.preference" + "OTT_DEFAULT_USER", Context.MODE_PRIVATE)
                    val offlinePreferences: SharedPreferences =
                        if (toBooleanOrDefault(offlineContext.getSharedPreferences(
                                "com.onetrust.otpublishers.headless.preference" + "OTT_DEFAULT_USER", Context.MODE_PRIVATE)
                                .getString("OT_ENABLE_MULTI_PROFILE", false.toString()), false)) {
                            MultiProfilePreferences(offlineContext, offlineSharedPreferences,
                                offlineSharedPreferences.getString("OT_ACTIVE_PROFILE_ID", ""))
                        } else {
                            offlineSharedPreferences
                        }
                    // The offline drawable is used only when offline data was set and there is no
                    // connection; in every other case the URL is loaded.
                    if (offlinePreferences.getBoolean("OTT_OFFLINE_DATA_SET_FLAG", false) &&
                        !NetworkChecker().isConnected(logoView.context)) {
                        val configuration = otConfiguration
                        if (configuration != null && configuration.bannerLogo != null) {
                            OTLogger.a(3, "OTSDKBanner", "Loading offline set logo for Banner.")
                            logoView.setImageDrawable(otConfiguration?.bannerLogo)
                        }
                    } else {
                        val logoUrl = logo.logoUrl()
                        val fallbackDrawable = Drawables.bannerLogoFallback
                        val requestListener = LogRequestListener("OTSDKBanner", logoUrl)
                        // Glide loads the logo URL with fitCenter, shows the fallback drawable on
                        // error, reports through the logging listener and stops after 10000 ms.
                        Glide.with(logoView).load(logoUrl).fitCenter().error(fallbackDrawable).listener(requestListener).timeout(10000)
                            .into(logoView)
                    }
                }
            } else {
                // With no logo to show, the view is collapsed.
                logoView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                logoView.visibility = View.GONE
            }
        }

        // Button and link styling runs last, after the text views are bound.
        applyBannerUi(state, state.uiConfig, state.vendorConfig)
    }

    /**
     * Builds the banner state from the banner data and theme configuration, and observes it.
     */
    fun initializeBannerView() {
        val model = viewModel
        // While the flag is off, nothing is built, no state is posted and no observer is
        // registered. Otherwise the order is: read the banner data, collect texts, parse the
        // theme, merge it with the defaults, overlay the texts, derive link visibility, post the
        // state and observe.
        if (FeatureFlags.isEnabled(context, "OT_BANNERinitializeViewModel")) {
            val themeType = EventDispatcher.getThemeType(requireContext(), otConfiguration)
            val bannerData = model.consentRequestParameters.bannerData
            var bannerLoaded = false
            if (bannerData != null) {
                // The banner data is prepared in place before any key is read from it.
                EventDispatcher.prepareBannerData(bannerData, true)
                // A stored null becomes empty, and an empty position keeps the BannerTexts
                // default.
                var position = model.sharedPreferences.getString("OTT_BANNER_POSITION", "")
                if (position == null) {
                    position = ""
                }
                val bannerTexts = BannerTexts()
                // Each text is copied only when its key exists; an absent key keeps the
                // BannerTexts default.
                if (bannerData.has("BannerTitle")) {
                    bannerTexts.title = bannerData.getString("BannerTitle")
                }
                if (bannerData.has("AlertNoticeText")) {
                    bannerTexts.alertNotice = bannerData.getString("AlertNoticeText")
                }
                if (bannerData.has("BannerAdditionalDescription")) {
                    bannerTexts.additionalDescription = bannerData.getString("BannerAdditionalDescription")
                }
                if (bannerData.has("OptanonLogo")) {
                    bannerTexts.logo = bannerData.getString("OptanonLogo")
                }
                if (!CommonUtils.isEmpty(position)) {
                    bannerTexts.position = position
                }
                val application: Application = model.getApplication()
                val parser = BannerJsonParser(application)
                val loader = BannerLoader(application, themeType)
                val uiJson = parser.readUiJson()
                // A missing UI JSON or a missing bannerTheme key gives null, and so a null theme
                // config.
                val themeJson =
                    if (uiJson != null && uiJson.has("bannerTheme")) uiJson.getJSONObject("bannerTheme") else null

                // banner theme from the UI configuration
                var config: BannerConfig?
                if (themeJson != null) {
                    config = BannerConfig()
                    if (themeJson.has("backgroundColor")) {
                        config.backgroundColor = themeJson.getString("backgroundColor")
                    }
                    if (themeJson.has("summary")) {
                        val summary = themeJson.getJSONObject("summary")
                        // One title object fills both title and dpdTitle. One description object
                        // fills description, dpdDescription and additionalDescription.
                        if (summary.has("title")) {
                            val titleJson = summary.getJSONObject("title")
                            config.title = parser.parseText(titleJson)
                            config.dpdTitle = parser.parseText(titleJson)
                        }
                        if (summary.has("description")) {
                            val descriptionJson = summary.getJSONObject("description")
                            config.description = parser.parseText(descriptionJson)
                            config.dpdDescription = parser.parseText(descriptionJson)
                            config.additionalDescription = parser.parseText(descriptionJson)
                        }
                    }
                    if (themeJson.has("buttons")) {
                        val buttons = themeJson.getJSONObject("buttons")
                        if (buttons.has("closeButtonColor")) {
                            val closeButtonColor = buttons.getString("closeButtonColor")
                            // A new CloseButton replaces the default one and carries only the icon
                            // colour.
                            val closeButton = CloseButton()
                            closeButton.iconColor = closeButtonColor
                            config.closeButton = closeButton
                        }
                        if (buttons.has("closeButton")) {
                            val closeButtonJson = buttons.getJSONObject("closeButton")
                            // The closeButton entry builds on the CloseButton from above, or on
                            // the config's default one when closeButtonColor was absent.
                            val closeButton = config.closeButton
                            val button = parser.parseButton(closeButtonJson)
                            // The parsed button is kept only when it has a non-empty background
                            // colour, and it is then marked to show as a button; otherwise it is
                            // dropped.
                            if (!CommonUtils.isEmpty(button.backgroundColor)) {
                                button.showAsButton = "true"
                                closeButton.button = button
                                config.closeButton = closeButton
                            }
                        }
                        if (buttons.has("acceptAll")) {
                            config.acceptAll = parser.parseButton(buttons.getJSONObject("acceptAll"))
                        }
                        if (buttons.has("rejectAll")) {
                            config.rejectAll = parser.parseButton(buttons.getJSONObject("rejectAll"))
                        }
                        if (buttons.has("showPreferences")) {
                            config.showPreferences = parser.parseButton(buttons.getJSONObject("showPreferences"))
                        }
                    }
                    if (themeJson.has("links")) {
                        val links = themeJson.getJSONObject("links")
                        if (links.has("policyLink")) {
                            config.policyLink = parser.parseLink(links.getJSONObject("policyLink"))
                        }
                        if (links.has("vendorList")) {
                            config.vendorList = parser.parseLink(links.getJSONObject("vendorList"))
                        }
                    }
                } else {
                    config = null
                }

                // merge with the default banner theme
                val defaultConfig = loader.loadDefaultConfig()
                val linkTheme = parser.readVendorConfig()
                // Without a theme, the default config is used, and a non-empty vendor link colour
                // is written into the text colour of its policy link and vendor list. With both a
                // theme and defaults, each part is merged field by field. With a theme but no
                // defaults, the theme is used as it is.
                if (config == null) {
                    if (linkTheme != null && !CommonUtils.isEmpty(linkTheme.linkColor)) {
                        val linkColor = linkTheme.linkColor
                        // With neither a theme nor defaults, config stays null.
                        if (defaultConfig == null) {
                            config = null
                        } else {
                            val policyLink = defaultConfig.policyLink
                            val policyLinkText = policyLink.textConfig
                            policyLinkText.textColor = linkColor
                            policyLink.textConfig = policyLinkText
                            defaultConfig.policyLink = policyLink
                            val vendorList = defaultConfig.vendorList
                            val vendorListText = vendorList.textConfig
                            vendorListText.textColor = linkColor
                            vendorList.textConfig = vendorListText
                            defaultConfig.vendorList = vendorList
                            config = defaultConfig
                        }
                    } else {
                        config = defaultConfig
                    }
                } else if (defaultConfig != null) {
                    // The background is replaced only when pickString yields a non-empty string.
                    val mergedBackground = Merger.pickString(config.backgroundColor, defaultConfig.backgroundColor)
                    if (mergedBackground != null && !CommonUtils.isEmpty(mergedBackground)) {
                        config.backgroundColor = mergedBackground
                    }
                    config.title = Merger.mergeText(config.title, defaultConfig.title)
                    config.description = Merger.mergeText(config.description, defaultConfig.description)
                    config.additionalDescription =
                        Merger.mergeText(config.additionalDescription, defaultConfig.additionalDescription)
                    config.dpdTitle = Merger.mergeText(config.dpdTitle, defaultConfig.dpdTitle)
                    config.dpdDescription = Merger.mergeText(config.dpdDescription, defaultConfig.dpdDescription)
                    val policyLink = Merger.mergeLink(config.policyLink, defaultConfig.policyLink, linkTheme)
                    // Unlike the other merged fields, a non-empty default policy link text and
                    // showLink override the merged values. The vendor list text below is treated
                    // the same way.
                    val defaultPolicyLink = defaultConfig.policyLink
                    val defaultPolicyLinkText = defaultPolicyLink.textConfig.text
                    val defaultShowPolicyLink = defaultPolicyLink.showLink
                    if (!CommonUtils.isEmpty(defaultPolicyLinkText)) {
                        policyLink.textConfig.text = defaultPolicyLinkText
                    }
                    if (!CommonUtils.isEmpty(defaultShowPolicyLink)) {
                        policyLink.showLink = defaultShowPolicyLink
                    }
                    config.policyLink = policyLink
                    val vendorList = Merger.mergeLink(config.vendorList, defaultConfig.vendorList, linkTheme)
                    if (!CommonUtils.isEmpty(defaultConfig.vendorList.textConfig.text)) {
                        vendorList.textConfig.text = defaultConfig.vendorList.textConfig.text
                    }
                    config.vendorList = vendorList
                    config.acceptAll = Merger.mergeButton(config.acceptAll, defaultConfig.acceptAll)
                    config.rejectAll = Merger.mergeButton(config.rejectAll, defaultConfig.rejectAll)
                    val showPreferences = Merger.mergeButton(config.showPreferences, defaultConfig.showPreferences)
                    // The show-preferences border colour is picked separately and written over the
                    // merged button when non-empty.
                    val borderColor =
                        Merger.pickString(config.showPreferences.borderColor, defaultConfig.showPreferences.borderColor)
                    if (borderColor != null && !CommonUtils.isEmpty(borderColor)) {
                        showPreferences.borderColor = borderColor
                    }
                    config.showPreferences = showPreferences
                    config.closeButton = Merger.mergeCloseButton(config.closeButton, defaultConfig.closeButton)
                    config.logo = Merger.mergeLogo(config.logo, defaultConfig.logo)
                    val bannerType = Merger.pickString(config.bannerType, defaultConfig.bannerType)
                    if (bannerType != null && !CommonUtils.isEmpty(bannerType)) {
                        config.bannerType = bannerType
                    }
                }

                val finalConfig: BannerConfig
                // When there is no config at all, the texts are applied to an empty BannerConfig
                // and isConfigured is set to false.
                if (config != null) {
                    finalConfig = Merger.applyTexts(bannerTexts, config)
                } else {
                    finalConfig = Merger.applyTexts(bannerTexts, BannerConfig())
                    finalConfig.isConfigured = false
                }
                val vendorConfig = parser.readVendorConfig()
                // The title shows only when shouldShow() is true and the text is non-empty;
                // onBannerStateChanged relies on this value.
                finalConfig.title.visibility =
                    if (finalConfig.title.shouldShow() && !finalConfig.title.text.isNullOrEmpty()) View.VISIBLE
                    else View.GONE

                // vendor list link visibility
                val vendorListText = finalConfig.vendorList.textConfig
                val appContext: Application = model.getApplication()
                val sharedPreferences = appContext.getSharedPreferences(
                    "com.onetrust.otpublishers.headless.preference" + "OTT_DEFAULT_USER", Context.MODE_PRIVATE)
                // Makes the same multi-profile choice as the logo code, except that the flag is
                // read through PreferenceProvider.
                val preferences: SharedPreferences =
                    if (toBooleanOrDefault(PreferenceProvider(appContext, "OTT_DEFAULT_USER", false).preferences
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString()), false)) {
                        MultiProfilePreferences(appContext, sharedPreferences,
                            sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", ""))
                    } else {
                        sharedPreferences
                    }
                // The link is hidden by default. For IAB banners, empty link text is filled from
                // BannerIABPartnersLink and shown when non-empty. Otherwise it shows only when
                // general vendors are configured and the text is non-empty. For example,
                // IsIabEnabled false with OT_GENERAL_VENDORS_CONFIGURED false keeps it hidden
                // whatever the text.
                var vendorListVisibility = View.GONE
                if (bannerData.optBoolean("IsIabEnabled")) {
                    if (vendorListText.text.isNullOrEmpty()) {
                        vendorListText.text = bannerData.optString("BannerIABPartnersLink")
                    }
                    if (!vendorListText.text.isNullOrEmpty()) {
                        vendorListVisibility = View.VISIBLE
                    }
                } else if (preferences.getBoolean("OT_GENERAL_VENDORS_CONFIGURED", false)) {
                    if (!vendorListText.text.isNullOrEmpty()) {
                        vendorListVisibility = View.VISIBLE
                    }
                }
                vendorListText.visibility = vendorListVisibility

                // Theme or default text and URL take priority; the banner data fills them only
                // when they are empty. optString returns an empty string for a missing key.
                if (finalConfig.policyLink.textConfig.text.isNullOrEmpty()) {
                    finalConfig.policyLink.textConfig.text = bannerData.optString("BannerLinkText")
                }
                if (finalConfig.policyLink.url.isNullOrEmpty()) {
                    finalConfig.policyLink.url = bannerData.optString("BannerLink")
                }
                finalConfig.vendorList.textConfig = vendorListText
                // These three values always come from the banner data and overwrite whatever the
                // theme set.
                finalConfig.closeButton.closeButtonText = bannerData.optString("BannerCloseButtonText")
                finalConfig.logo.ariaLabel = bannerData.optString("BannerLogoAriaLabel")
                finalConfig.policyLink.ariaLabel = bannerData.optString("PCPrivacyLinkActionAriaLabel")
                // The state is handed over with postValue; onBannerStateChanged receives it
                // through the observer registered below.
                model.bannerData.postValue(
                    BannerState(
                        readString(bannerData, "AlertMoreInfoText"),
                        readOptionalString(bannerData, "AlertAllowCookiesText"),
                        readBoolean(bannerData, "BannerShowRejectAllButton"),
                        readString(bannerData, "BannerRejectAllButtonText"),
                        readBoolean(bannerData, "BannerSettingsButtonDisplayLink"),
                        readOptionalString(bannerData, "BannerMPButtonColor"),
                        readOptionalString(bannerData, "BannerMPButtonTextColor"),
                        readOptionalString(bannerData, "TextColor"),
                        readOptionalString(bannerData, "ButtonColor"),
                        readOptionalString(bannerData, "ButtonTextColor"),
                        readOptionalString(bannerData, "BackgroundColor"),
                        readOptionalString(bannerData, "BannerLinksTextColor"),
                        readBoolean(bannerData, "ShowBannerAcceptButton"),
                        readBoolean(bannerData, "ShowBannerCookieSettings"),
                        readString(bannerData, "BannerAdditionalDescPlacement"),
                        readBoolean(bannerData, "IsIabEnabled"),
                        readOptionalString(bannerData, "IabType"),
                        readString(bannerData, "BannerDPDTitle"),
                        readString(bannerData, "BannerDPDDescription"),
                        finalConfig,
                        vendorConfig
                    )
                )
                bannerLoaded = true
            }
            // Without bannerData dismiss() is called, yet the observer below is still registered.
            if (!bannerLoaded) {
                dismiss()
            }
            // The observer is tied to the view lifecycle, so it stops delivering once the view is
            // destroyed.
            model.observableBannerData.observe(viewLifecycleOwner) { onBannerStateChanged(it) }
        }
    }

    /** Shows the preference center. */
    fun showPreferenceCenter() {
        // The isAdded check prevents showing the preference center twice, and the activity check
        // keeps requireActivity from throwing.
        if (!preferenceCenterFragment.isAdded && activity != null) {
            preferenceCenterFragment.show(requireActivity().supportFragmentManager, "OT_PC")
            // The event carries a display reason built from code 210 and the message
            // OTUIDisplayReason gives for that code.
            val reason = OTUIDisplayReason(
                210, OTUIDisplayReason.getResponseMessage(210))
            UiEvent(5).run {
                uiEventType = reason
                uiEventDispatcher.dispatchEvent(this, eventListener)
            }
        }
    }

    /**
     * Adjust the height of bottom sheet according to orientation
     */
    fun adjustBottomSheetHeight(orientation: Int) {
        // Looks the sheet up by resource id and stores it in bottomSheetLayout, replacing the
        // value from onBottomSheetShow. With no dialog or no sheet, nothing else changes.
        val layout: FrameLayout? = bottomSheetDialog?.findViewById(ResourceIds.bottomSheet)
        bottomSheetLayout = layout
        if (layout != null) {
            //Initialize bottom sheet properties.
            bottomSheetBehavior = BottomSheetBehavior.from(layout)

            //Get view height
            val layoutParams: ViewGroup.LayoutParams = layout.layoutParams
            val context = context
            // On API 30 and later the height is the window bounds minus navigation bar and cutout
            // insets; earlier versions use the default display's pixel height. For example, a
            // bounds height of 2400 with a top inset of 80 and a bottom inset of 120 gives 2200.
            // Both branches require the context to be an Activity.
            val height: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = (context as Activity).windowManager.currentWindowMetrics
                val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
                )
                val horizontalInsets = insets.right + insets.left
                val verticalInsets = insets.top + insets.bottom
                val bounds = windowMetrics.bounds
                Size(bounds.width() - horizontalInsets, bounds.height() - verticalInsets).height
            } else {
                val displayMetrics = DisplayMetrics()
                (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.heightPixels
            }
            layoutParams.height = height

            // Get theme height
            val theme = viewModel.bannerData.value?.uiConfig?.bannerType
            // The ratio depends on the banner type: two_third 0.66, one_third 0.33, one_half 0.5.
            // A null, empty or other type keeps the full height.
            val heightRatio: Double = if (theme.isNullOrEmpty()) 1.0
            else when (theme) {
                "two_third" -> 0.66
                "one_third" -> 0.33
                "one_half" -> 0.5
                else -> 1.0
            }

            //Apply view height
            if (Configuration.ORIENTATION_LANDSCAPE != orientation) layoutParams.height = (height * heightRatio).toInt()
            // Outside landscape the height was scaled just above: 2200 at one_third gives (2200 *
            // 0.33).toInt() = 726, while landscape keeps the full 2200. Reassigning layoutParams
            // makes the layout take the change.
            layout.layoutParams = layoutParams
            // The peek height is the unscaled height, not the scaled one.
            bottomSheetBehavior?.peekHeight = height
        }
    }

    /**
     * Handle bottom sheet configuration changes
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        OTLogger.a(3, "OTSDKBanner", "onConfigurationChanged:")
        // If the sheet was never shown, a dialog is built here, using the banner theme only for a
        // stored OT_SDK_UI_THEME. Unlike onCreate, the landscape full-screen value gets the plain
        // dialog.
        if (bottomSheetDialog == null && activity != null) {
            //If bottomSheet is null, then reinitialize the bottomSheetDialog instance to apply theme and create bottomSheet dialog.
            OTLogger.a(3, "OTSDKBanner", "onConfigurationChanged: null instance found, recreating bottomSheetDialog")
            val themeType = activity!!.getSharedPreferences(
                "com.onetrust.otpublishers.headless.preference" + "OT_SDK_APP_CONFIGURATION", Context.MODE_PRIVATE)
                .getString("OT_UX_SDK_THEME", "NO_SDK_THEME_OVERRIDE")
            bottomSheetDialog = when (if (!CommonUtils.isEmpty(themeType)) themeType else "NO_SDK_THEME_OVERRIDE") {
                "OT_SDK_UI_THEME" -> BottomSheetDialog(requireActivity(), Styles.bannerTheme)
                else -> BottomSheetDialog(requireActivity())
            }
        }
        // Runs on every configuration change with the new orientation, whether or not the flag
        // checked in onBottomSheetShow is on.
        adjustBottomSheetHeight(newConfig.orientation)
    }

    companion object
}
