package app.init

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/** Kotlin's form of ErrorHandlingKt.catchAndLog: reports a failure as caught, returns the result. */
fun <T> Result<T>.catchAndLog(): Result<T> = also { it.exceptionOrNull()?.let(CrashHandler::reportCaught) }

/** Flow's catch, for Java callers, which cannot name it. */
fun <T> Flow<T>.catchErrors(action: suspend FlowCollector<T>.(Throwable) -> Unit): Flow<T> = catch(action)
