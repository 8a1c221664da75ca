/*
 * Renders an LTE cell's integer MNC as text, so "05" becomes "5".
 */
package app.cell

import android.telephony.CellIdentityLte

internal object LteMncMapper : (CellIdentityLte) -> String {
    override fun invoke(cell: CellIdentityLte): String = cell.mnc.toString()
}
