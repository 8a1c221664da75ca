/*
 * Returns the mncString of the constructor's WCDMA cell, which keeps leading zeros and may be
 * null.
 */
package app.cell

import android.telephony.CellIdentityWcdma

internal class WcdmaMncStringMapper(
    private val cell: CellIdentityWcdma,
) : (CellIdentityWcdma) -> String? {
    override fun invoke(wcdma: CellIdentityWcdma): String? = cell.mncString
}
