/*
 * Adapts a string QueryListener into the failure callback for saveUserCommute and forwards the
 * exception unchanged.
 */
package com.selrator.appex

/**
 * Implements the failure callback of [ArityAppImpl.saveUserCommute]
 */
internal class SaveUserCommuteFailure(
    private val listener: ArityApp.QueryListener<String>
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        listener.onFailure(e)
    }
}

internal fun saveUserCommuteFailure(listener: ArityApp.QueryListener<String>): (Exception) -> Unit = SaveUserCommuteFailure(listener)
