package app.preference

import app.config.ScanRecord2
import app.feed.ContentState
import app.feed.ErrorState
import app.feed.UiState
import com.example.tapestri.model2.ModelParcel
import com.example.tapestri.model2.payload.entity.PayloadModel
import com.example.tapestri.payment.failure.PaymentFailure
import local.LocalTarget

/**
 * In the "_io" process: the result is queued, as a preference, for the main process, which gets it
 * when it binds the payment service (onEventReceived turns it back).
 */
class LocalResultHandler(val sync: PreferenceSync, val content: UiState) : suspend (LocalTarget) -> Unit {
    override suspend fun invoke(target: LocalTarget) {
        sync.preferences.add(
            when (content) {
                is ErrorState -> PaymentFailure(content.cause.message)
                is ContentState -> ModelParcel(PayloadModel(content.content as ScanRecord2))
            }
        )
    }
}
