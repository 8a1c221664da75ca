package app.flow

/**
 * Each invocation calls timeLoopFlow on the receiver captured at construction.
 */
internal class TimeLoopFlowReference(private val receiver: Data) :
    kotlin.jvm.functions.Function0<Any?> by (receiver::timeLoopFlow) {
}
