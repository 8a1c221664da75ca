package app.retry

import app.callback.CallbackBase
import app.display.FailureResult
import app.display.OutcomeBase
import app.display.SuccessResult
import app.display.TimedListenerHolder
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.delay

/**
 * Runs a request's block until it returns without throwing, at most MAX_ATTEMPTS times, waiting
 * longer before each new attempt. The value comes back as SuccessResult, the last failure as
 * FailureResult. A request with a listener (TimedListenerHolder) is answered through it, before the
 * block returns; a failure it is answered with counts as a failed attempt.
 */
object Retrier {
    const val MAX_ATTEMPTS = 3
    const val FIRST_DELAY_MILLIS = 200L

    suspend fun <T> retry(request: T, block: suspend (T) -> Any?): OutcomeBase {
        var wait = FIRST_DELAY_MILLIS
        var attempt = 1
        while (true) {
            try {
                return SuccessResult(if (request is TimedListenerHolder) answer(request, block) else block(request))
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

    /** As retry, with a request that has a callback (CallbackBase) answered through it too. */
    suspend fun <T> execute(request: T, block: suspend (T) -> Any?): OutcomeBase =
        retry(request) { if (it is CallbackBase) answer(it, block) else block(it) }

    /** As execute, for a request that carries the policies its block works under. */
    suspend fun <T> run(policies: T, block: suspend (T) -> Any?): OutcomeBase = execute(policies, block)

    private suspend fun <T> answer(request: T, block: suspend (T) -> Any?): Any? {
        var outcome: Any? = null
        val hook = { result: Any? -> outcome = result }
        if (request is CallbackBase) request.setCallback(hook) else (request as TimedListenerHolder).listener = hook
        block(request)
        return when (val result = outcome) {
            is SuccessResult -> result.value
            is FailureResult -> throw result.throwable as? Exception ?: RuntimeException(result.throwable)
            else -> throw IllegalStateException("request not answered")
        }
    }
}

suspend fun <T> T.retry(block: suspend (T) -> Any?): OutcomeBase = Retrier.retry(this, block)
