/*
 * Chooses a dispatcher from the nullable Boolean returned by repository.userIdProvider: only false
 * yields the IO one, true and null the default.
 */
package app.data

import app.dispatcher.DefaultDispatcher
import app.dispatcher.IoDispatcher

internal class BooleanResultMapper(
    private val repository: ServerRepository
) : () -> Any {

    override fun invoke(): Any = when (repository.userIdProvider()) {
        true -> DefaultDispatcher.INSTANCE
        false -> IoDispatcher.INSTANCE
        null -> DefaultDispatcher.INSTANCE
    }
}
