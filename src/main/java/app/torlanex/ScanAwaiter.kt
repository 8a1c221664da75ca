package app.torlanex

import kotlinx.coroutines.CoroutineScope

suspend fun CellScanner.scanAwaiter(block: suspend CoroutineScope.() -> Unit) {
    // isAtLeastApi31 is a var, so this branch can be changed without an SDK check.
    if (isAtLeastApi31()) {
        runApi31Scan(block)
    } else {
        runLegacyScan(block)
    }
}
