package com.selrator.appex.logging

/**
 * onEvent called from within the Sdk
 *
 * We pass in the event type, the message we'd like to log
 * and a Throwable carrying the stack (a new Throwable when none is given)
 */
interface LoggingProvider {
    /**
     * The default Throwable is created fresh on each call, so its stack trace records the path to
     * that call.
     */
    fun onEvent(eventType: LoggingEventType, message: String, stack: Throwable = Throwable())

    enum class LoggingEventType {
        DEBUG,
        ERROR,
        INFO,
        VERBOSE,
        WARNING,
        WTF
    }
}
