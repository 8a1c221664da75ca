/*
 * Returns the mncString of the constructor's GSM cell, which keeps leading zeros and may be null.
 */
package app.cell

import android.telephony.CellIdentityGsm

internal class GsmMncStringMapper(
    private val cell: CellIdentityGsm,
) : (CellIdentityGsm) -> String? {
    override fun invoke(gsm: CellIdentityGsm): String? = cell.mncString
}
