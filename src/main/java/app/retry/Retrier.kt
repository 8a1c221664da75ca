package app.retry

import app.display.FailureResult
import app.display.OutcomeBase
import app.display.SuccessResult
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.delay

/**
 * Runs a request's block until it returns without throwing, at most MAX_ATTEMPTS times, waiting
 * longer before each new attempt. The value comes back as SuccessResult, the last failure as
 * FailureResult.
 */
object Retrier {
    const val MAX_ATTEMPTS = 3
    const val FIRST_DELAY_MILLIS = 200L

    suspend fun <T> retry(request: T, block: suspend (T) -> Any?): OutcomeBase {
        var wait = FIRST_DELAY_MILLIS
        var attempt = 1
        while (true) {
            try {
                return SuccessResult(block(request))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (attempt == MAX_ATTEMPTS) return FailureResult(e)
            }
            delay(wait)
            wait *= 2
            attempt++
        }
    }
}

suspend fun <T> T.retry(block: suspend (T) -> Any?): OutcomeBase = Retrier.retry(this, block)
