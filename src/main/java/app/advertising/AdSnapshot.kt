/*
 * Pairs ad info with service settings; toString prints only the class name and hash code.
 */
package app.advertising

import app.adinfo.AvailabilityResult
import app.adinfo.ServiceConfig

internal data class AdSnapshot(
    val adInfo: AvailabilityResult,
    val settings: ServiceConfig,
) {
    override fun toString() = super.toString()
}
