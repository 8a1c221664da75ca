/*
 * Returns the mncString of the constructor's TD-SCDMA cell, which keeps leading zeros and may be
 * null.
 */
package app.cell

import android.telephony.CellIdentityTdscdma

internal class TdscdmaMncStringMapper(
    private val cell: CellIdentityTdscdma,
) : (CellIdentityTdscdma) -> String? {
    override fun invoke(tdscdma: CellIdentityTdscdma): String? = cell.mncString
}
