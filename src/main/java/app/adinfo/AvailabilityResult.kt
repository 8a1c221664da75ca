package app.adinfo

import app.ads.AdValue

/** The advertising id and whether ad tracking is limited; the id labels the consent record. */
data class AvailabilityResult(val id: String?, val limitAdTrackingEnabled: Boolean) : AdValue {
    override val label: String? get() = id

    override val tag: String get() = limitAdTrackingEnabled.toString()
}
