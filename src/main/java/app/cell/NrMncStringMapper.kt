/*
 * Returns the mncString of the constructor's NR cell, which keeps leading zeros and may be null.
 */
package app.cell

import android.telephony.CellIdentityNr

internal class NrMncStringMapper(
    private val cell: CellIdentityNr,
) : (CellIdentityNr) -> String? {
    override fun invoke(nr: CellIdentityNr): String? = cell.mncString
}
