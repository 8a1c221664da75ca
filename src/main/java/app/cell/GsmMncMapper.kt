/*
 * Renders a GSM cell's integer MNC as text, so "05" becomes "5".
 */
package app.cell

import android.telephony.CellIdentityGsm

internal object GsmMncMapper : (CellIdentityGsm) -> String {
    override fun invoke(cell: CellIdentityGsm): String = cell.mnc.toString()
}
