/*
 * Returns the mncString of the constructor's LTE cell, which keeps leading zeros and may be null.
 */
package app.cell

import android.telephony.CellIdentityLte

internal class LteMncStringMapper(
    private val cell: CellIdentityLte,
) : (CellIdentityLte) -> String? {
    override fun invoke(lte: CellIdentityLte): String? = cell.mncString
}
