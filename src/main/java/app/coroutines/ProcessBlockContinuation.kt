/*
 * Performs the given action on the pipeline's value, skipping it when that value is null.
 */
package app.coroutines

import actions.Action

suspend fun Pipeline.processBlock(action: Action) {
    val item = this.value ?: return
    action.perform(item)
}
