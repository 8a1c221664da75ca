package app.flow

/**
 * Each invocation calls listenerFlow on the receiver captured at construction.
 */
internal class ListenerFlowReference(private val receiver: Data) :
    kotlin.jvm.functions.Function0<Any?> by (receiver::listenerFlow) {
}
