package app.outcomes

import app.display.OutcomeBase
import app.display.SuccessResult
import app.state.BaseStateHolder

/** The value of a success, or null for a failure. */
@Suppress("UNCHECKED_CAST")
fun <T> OutcomeBase.valueOrNull(): T? = (this as? SuccessResult)?.value as T?

/** The answer for the records a success holds (none when it holds none), or the default for a failure. */
inline fun <R> OutcomeBase.valueOrDefault(default: R, answer: (List<BaseStateHolder>) -> R): R =
    if (this is SuccessResult) answer(valueOrNull() ?: emptyList()) else default
