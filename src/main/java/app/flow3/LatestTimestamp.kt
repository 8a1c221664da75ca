/*
 * Dispatches a MeasurementSummary-descriptor WalletEvent through Retrier and StateCollector,
 * returning the summary's count, or null when the outcome is not a SuccessResult or carries no
 * value.
 */
package app.flow3

import app.core.MeasurementSummary
import app.display.SuccessResult
import app.retry.Retrier
import wallet.WalletEvent

class LatestTimestamp(private val source: WalletRepository) {
    suspend operator fun invoke() = ((Retrier.retry(WalletEvent(MeasurementSummary.DESCRIPTOR), block = StateCollector(source)::invoke) as? SuccessResult)?.value as MeasurementSummary?)?.count
}
