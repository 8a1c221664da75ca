package app.settings

import app.config2.ConfigSettings

/** The consent settings as the component initializer is given them. */
typealias SettingsConfig = ConfigSettings
