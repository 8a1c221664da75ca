package app.base

import app.flow.StateHolder
import kotlinx.coroutines.CompletableDeferred

/** Takes the process's current state into [state], then completes [done]. */
fun CallbackDefaults(state: StateHolder, done: CompletableDeferred<Unit>) {
    state.stateFlow.value = state.currentState()
    done.complete(Unit)
}
