package model

import uiconfig.BannerConfig
import uiconfig.VendorConfig

/** What the banner shows: the banner data's texts, colours and switches with the merged UI configuration. */
class BannerState(
    val moreInfoText: String,
    val allowAllText: String?,
    val showRejectAll: Boolean,
    val rejectAllText: String,
    val settingsButtonDisplayLink: Boolean,
    val mpButtonColor: String?,
    val mpButtonTextColor: String?,
    val textColor: String?,
    val buttonColor: String?,
    val buttonTextColor: String?,
    val backgroundColor: String?,
    val linksTextColor: String?,
    val showAcceptButton: Boolean,
    val showCookieSettings: Boolean,
    val additionalDescPlacement: String,
    val iabEnabled: Boolean,
    val iabType: String?,
    val dpdTitle: String,
    val dpdDescription: String,
    val uiConfig: BannerConfig,
    val vendorConfig: VendorConfig,
) {
    /** The preferences control shows as a link (0) or a button (1), when cookie settings show at all. */
    fun preferencesDisplayedAs(kind: Int) = showCookieSettings && (if (settingsButtonDisplayLink) 0 else 1) == kind

    /** The data-processing disclosure shows with IAB consent. */
    fun showDpd() = iabEnabled
}
