/*
 * Supplies the fallback ad info, with no id and ad tracking limits off.
 */
package app.advertising

import app.adinfo.AvailabilityResult

internal object AdInfoProvider : (() -> AvailabilityResult) {
    override fun invoke() =
        AvailabilityResult(id = null, limitAdTrackingEnabled = false)
}
