package app.util

import app.init.CrashHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/** Ends the flow on a failure, which is reported as caught instead of thrown to the collector. */
fun <T> Flow<T>.catchErrors(): Flow<T> = catch { CrashHandler.reportCaught(it) }
