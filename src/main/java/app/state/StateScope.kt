package app.state

import kotlinx.coroutines.CoroutineDispatcher

/** A bound connection to the payment service, with the dispatcher its sends run on. */
interface StateScope {
    val dispatcher: CoroutineDispatcher
}
