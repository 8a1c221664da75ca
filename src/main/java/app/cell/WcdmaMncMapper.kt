/*
 * Renders a WCDMA cell's integer MNC as text, so "05" becomes "5".
 */
package app.cell

import android.telephony.CellIdentityWcdma

internal object WcdmaMncMapper : (CellIdentityWcdma) -> String {
    override fun invoke(cell: CellIdentityWcdma): String = cell.mnc.toString()
}
