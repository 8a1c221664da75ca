package app.sync3

import app.state.BaseStateHolder

/**
 * Stateless singleton, usable wherever a (BaseStateHolder) -> Any is expected.
 */
internal object AnswerMapper : (BaseStateHolder) -> Any {
    override fun invoke(retrier: BaseStateHolder): Any {
        return retrier.createState()
    }
}
