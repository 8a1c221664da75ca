/*
 * Forwards each options source to the manager's questionDao for dispatch.
 */
package app.sync3

import app.config.OptionsSource

class ForwardLambda(private val owner: ReminderManager) : suspend (OptionsSource) -> Unit {
    override suspend fun invoke(flow: OptionsSource) {
        owner.questionDao.dispatch(flow)
    }
}
