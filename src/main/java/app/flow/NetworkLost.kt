package app.flow

/**
 * The event that a network callback hands on when the requested network is lost.
 */
object NetworkLost : BaseStateCoroutine()
