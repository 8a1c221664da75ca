/*
 * Adapts a string QueryListener into the success callback for saveUserCommute and passes the
 * response string straight to onResult.
 */
package com.selrator.appex

/**
 * Implements the result callback of [ArityAppImpl.saveUserCommute]
 */
internal class SaveUserCommuteResult(
    private val listener: ArityApp.QueryListener<String>
) : (String) -> Unit {
    override fun invoke(response: String) {
        listener.onResult(response)
    }
}

internal fun saveUserCommuteSuccess(listener: ArityApp.QueryListener<String>): (String) -> Unit = SaveUserCommuteResult(listener)
