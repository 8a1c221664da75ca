package app.sampling

import android.telephony.CellInfo
import android.telephony.TelephonyCallback

/**
 * Hands every cell-info change from the telephony callback (API 31) to [onCells].
 */
class TelephonyCallbackImpl(
    private val onCells: (List<CellInfo>?) -> Unit
) : TelephonyCallback(), TelephonyCallback.CellInfoListener {
    override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>) {
        onCells(cellInfo)
    }
}
