package app.account

import check.CheckUseCase

/** The scope the action queue's handlers and jobs run in: scheduler2/DataSyncManager. */
interface AccountScope {
    /** The scope's action queue, which checks a request in this scope. */
    fun checkUseCase(): CheckUseCase<*>
}
