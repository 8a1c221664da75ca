package app.flow3

import app.display.OutcomeBase
import app.status.BaseStore
import kotlin.coroutines.CoroutineContext

/** A source of wallet items: fail runs its fetch in the given context and answers the outcome. */
interface ServiceFactory : BaseStore {
    suspend fun fail(context: CoroutineContext): OutcomeBase

    suspend fun ready(): Boolean

    override suspend fun awaitReady(): Boolean = ready()
}

/** The same source as the component initializer holds it. */
typealias WalletSource = ServiceFactory
