/*
 * A stateless function object that returns createState() of the given BaseStateHolder.
 */
package app.sync3

import app.state.BaseStateHolder

internal object ValueExtractor : (BaseStateHolder) -> Any? {
    override fun invoke(flow: BaseStateHolder): Any? {
        return flow.createState()
    }
}
