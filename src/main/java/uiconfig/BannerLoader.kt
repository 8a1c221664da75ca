package uiconfig

import android.app.Application

/** The default banner theme for the light (0) or dark (1) theme type. */
class BannerLoader(val application: Application, val themeType: Int) {

    fun loadDefaultConfig(): BannerConfig {
        val dark = themeType == 1
        val textColor = if (dark) "#FFFFFF" else "#202124"
        val config = BannerConfig()
        config.backgroundColor = if (dark) "#202124" else "#FFFFFF"
        for (text in listOf(config.title, config.description, config.additionalDescription, config.dpdTitle,
            config.dpdDescription)) {
            text.textColor = textColor
        }
        for (link in listOf(config.policyLink, config.vendorList)) {
            link.showLink = "true"
            link.textConfig.textColor = if (dark) "#8AB4F8" else "#1A73E8"
        }
        for (button in listOf(config.acceptAll, config.rejectAll, config.showPreferences)) {
            button.backgroundColor = if (dark) "#8AB4F8" else "#1A73E8"
            button.textConfig.textColor = if (dark) "#202124" else "#FFFFFF"
        }
        config.showPreferences.borderColor = config.showPreferences.backgroundColor
        config.closeButton.showCloseButton = "true"
        config.closeButton.iconColor = textColor
        return config
    }
}
