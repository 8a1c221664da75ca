package com.selrator.appex

/**
 * Implements the failure callback of [ArityAppImpl.saveUserCommute]
 */
internal class SaveUserCommuteFailure(
    private val listener: ArityApp.QueryListener
) : (Exception) -> Unit {
    /**
     * Forwards the exception to the listener as is, with no cleanup.
     */
    override fun invoke(e: Exception) {
        listener.onFailure(e)
    }
}
