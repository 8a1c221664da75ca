package uiconfig

/** Merges the UI JSON's banner theme with the default theme: a set, non-empty value of the first wins. */
object Merger {

    fun pickString(value: String?, default: String?) = if (value.isNullOrEmpty()) default else value

    fun mergeText(text: TextConfig, default: TextConfig) = TextConfig().apply {
        this.text = pickString(text.text, default.text)
        textColor = pickString(text.textColor, default.textColor)
        show = pickString(text.show, default.show)
        font = FontConfig(pickString(text.font.family, default.font.family),
            pickString(text.font.fontSize, default.font.fontSize), pickString(text.font.fontStyle, default.font.fontStyle))
    }

    /** A link without a colour of its own or the default's takes the vendor list's link colour. */
    fun mergeLink(link: LinkConfig, default: LinkConfig, vendorConfig: VendorConfig?) = LinkConfig().apply {
        textConfig = mergeText(link.textConfig, default.textConfig)
        textConfig.textColor = pickString(textConfig.textColor, vendorConfig?.linkColor)
        showLink = pickString(link.showLink, default.showLink)
        url = pickString(link.url, default.url)
        ariaLabel = pickString(link.ariaLabel, default.ariaLabel)
    }

    fun mergeButton(button: ButtonConfig, default: ButtonConfig) = ButtonConfig().apply {
        textConfig = mergeText(button.textConfig, default.textConfig)
        backgroundColor = pickString(button.backgroundColor, default.backgroundColor)
        borderColor = pickString(button.borderColor, default.borderColor)
        showAsButton = pickString(button.showAsButton, default.showAsButton)
    }

    fun mergeCloseButton(close: CloseButton, default: CloseButton) = CloseButton().apply {
        iconColor = pickString(close.iconColor, default.iconColor)
        textColor = pickString(close.textColor, default.textColor)
        button = mergeButton(close.button, default.button)
        closeButtonText = pickString(close.closeButtonText, default.closeButtonText)
        showCloseButton = pickString(close.showCloseButton, default.showCloseButton)
        showAsText = pickString(close.showAsText, default.showAsText)
    }

    fun mergeLogo(logo: LogoConfig, default: LogoConfig) = LogoConfig().apply {
        url = pickString(logo.url, default.url)
        show = pickString(logo.show, default.show)
        ariaLabel = pickString(logo.ariaLabel, default.ariaLabel)
    }

    /** Puts the banner data's texts and the stored banner position into the configuration, where the theme gives none. */
    fun applyTexts(texts: BannerTexts, config: BannerConfig): BannerConfig {
        config.title.text = pickString(config.title.text, texts.title)
        config.description.text = pickString(config.description.text, texts.alertNotice)
        config.additionalDescription.text = pickString(config.additionalDescription.text, texts.additionalDescription)
        config.logo.url = pickString(config.logo.url, texts.logo)
        config.bannerType = pickString(config.bannerType, texts.position)
        return config
    }
}
