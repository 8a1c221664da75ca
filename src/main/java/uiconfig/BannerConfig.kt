package uiconfig

import android.view.View

/** The banner's look: colours, texts, links, buttons and logo, merged from the UI JSON and the default theme. */
class BannerConfig {
    var backgroundColor: String? = null
    var title = TextConfig()
    var description = TextConfig()
    var additionalDescription = TextConfig()
    var dpdTitle = TextConfig()
    var dpdDescription = TextConfig()
    var policyLink = LinkConfig()
    var vendorList = LinkConfig()
    var acceptAll = ButtonConfig()
    var rejectAll = ButtonConfig()
    var showPreferences = ButtonConfig()
    var closeButton = CloseButton()
    var logo = LogoConfig()

    /** "one_third", "one_half", "two_third" or empty for the full height. */
    var bannerType: String? = null

    /** False when no theme at all was found and the banner is built from its texts alone. */
    var isConfigured = true
}

/** fontStyle is "bold", "italic" or "bold_italic"; anything else is normal. */
class FontConfig(val family: String? = null, val fontSize: String? = null, val fontStyle: String? = null)

class TextConfig {
    var text: String? = null
    var textColor: String? = null
    var show: String? = null
    var font = FontConfig()
    var visibility = View.VISIBLE

    /** Shown unless the theme says "false". */
    fun shouldShow() = show == null || show.toBoolean()
}

class ButtonConfig {
    var textConfig = TextConfig()
    var backgroundColor: String? = null
    var borderColor: String? = null
    var showAsButton: String? = null
    val font get() = textConfig.font

    fun text() = textConfig.text

    fun textColor() = textConfig.textColor
}

class LinkConfig {
    var textConfig = TextConfig()
    var showLink: String? = null
    var url: String? = null
    var ariaLabel: String? = null

    /** What a screen reader says for the link: its label, else its text. */
    fun accessibilityText() = if (ariaLabel.isNullOrEmpty()) textConfig.text else ariaLabel
}

class CloseButton {
    var iconColor: String? = null
    var textColor: String? = null
    var button = ButtonConfig()
    var closeButtonText: String? = null
    var showCloseButton: String? = null
    var showAsText: String? = null
}

class LogoConfig {
    var url: String? = null
    var show: String? = null
    var ariaLabel: String? = null

    fun shouldShow() = (show == null || show.toBoolean()) && !url.isNullOrEmpty()

    fun logoUrl() = url
}

/** The link colour of the vendor list's theme, which the banner's links follow. */
class VendorConfig(val linkColor: String?)

/** The banner's texts from the banner data. */
class BannerTexts {
    var title: String? = null
    var alertNotice: String? = null
    var additionalDescription: String? = null
    var logo: String? = null
    var position: String? = null
}
