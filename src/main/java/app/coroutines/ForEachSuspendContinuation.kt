/*
 * Hands one value to every action of the pipeline, in iteration order.
 */
package app.coroutines

import actions.Action

suspend fun Pipeline.forEachAction(value: Any?) {
    this.actions.forEach { it.perform(value) }
}
