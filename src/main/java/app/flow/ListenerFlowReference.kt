package app.flow

/**
 * Each invocation calls listenerFlow on the receiver captured at construction.
 */
internal class ListenerFlowReference(private val receiver: Data) :
    () -> Any? by (receiver::listenerFlow) {
}
