package app.flow

/**
 * Each invocation calls timeLoopFlow on the receiver captured at construction.
 */
internal class TimeLoopFlowReference(private val receiver: Data) :
    () -> Any? by (receiver::timeLoopFlow) {
}
