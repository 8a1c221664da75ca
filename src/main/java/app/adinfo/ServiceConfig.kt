package app.adinfo

import app.ads.AdValue

/** The app's own id for the device and its scope, the consent record's label when the settings ask for it. */
data class ServiceConfig(val id: String, val scope: String) : AdValue {
    override val label: String get() = id

    override val tag: String get() = scope
}
