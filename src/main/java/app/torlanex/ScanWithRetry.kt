/*
 * Runs block in a child scope whenever scanAwaiter hands over cell info, and ignores the list
 * itself.
 */
package app.torlanex

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun CellScanner.scanWithRetry(block: suspend CoroutineScope.() -> Unit) {
	coroutineScope {
		scanAwaiter { block() }
	}
}
