package app.bluetooth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches block in this scope; a failure of block is reported, not rethrown. */
fun CoroutineScope.launchTask(block: suspend CoroutineScope.() -> Unit): Job =
    launch { LaunchGuard(block)(this) }
