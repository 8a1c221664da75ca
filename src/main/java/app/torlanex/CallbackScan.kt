/*
 * Runs the given suspend block once with the supplied state callback.
 */
package app.torlanex

import app.flow.BaseStateCoroutine

internal suspend fun callbackScan(
	block: suspend (BaseStateCoroutine) -> Unit,
	callback: BaseStateCoroutine
) {
	block(callback)
}
