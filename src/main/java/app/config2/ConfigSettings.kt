package app.config2

/** The consent settings: whether the app's own id, not the ad info, gives a record's label and tag. */
data class ConfigSettings(val enabled: Boolean)
