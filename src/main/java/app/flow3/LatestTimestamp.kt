package app.flow3

import app.core.MeasurementSummary
import app.display.SuccessResult
import retry.Retrier
import wallet.WalletEvent

class LatestTimestamp(private val source: WalletRepository) {
    /**
     * Null unless the retry succeeds with a summary; otherwise that summary's count.
     */
    suspend operator fun invoke() = ((Retrier.retry(WalletEvent(MeasurementSummary.DESCRIPTOR), callback = StateCollector(source)) as? SuccessResult<*>)?.value as MeasurementSummary?)?.count
}
