package com.selrator.appex.logging

/**
 * # ArityLogging
 *
 * This interface can be used to send event messages and exception messages to a centralized location
 * for support to help aggregate as a set of details that can be examined when help is needed.
 *
 * ## Implementation
 * You can get the implementation from the Koin scope ([ArityLoggingImpl])
 *
 * ```kotlin
 * private val logImpl: ArityLoggingImpl by inject()
 * ```
 */
interface ArityLogging {
    /**
     * Logs an [exception] together with a brief description.
     *
     * @param description describes the [exception] at a very high level of code flow
     * @param exception exception being logged
     * @param details extra details needed for context of the exception
     * @param onComplete complete callback with any errors in processing
     */
    fun logException(
        description: String,
        exception: Exception,
        details: Map<String, String> = mutableMapOf(),
        onComplete: (ArityLoggingException?) -> Unit = {}
    )

    /**
     * Logs a more specific event but allows more information to be posted
     * @param eventName code/id that defines the callback event
     * @param context description of what the specific event means
     * @param eventDate date of the event, default is now.
     * @param details extra details needed for context of the specific event
     * @param onComplete complete callback with any errors in processing
     */
    fun logEvent(
        eventName: String,
        context: String,
        eventDate: Long = System.currentTimeMillis(),
        details: Map<String, String> = mutableMapOf(),
        onComplete: (ArityLoggingException?) -> Unit = {}
    )

    /**
     * Syncs the logs.
     *
     * @param onComplete complete callback with any errors in processing
     */
    fun sync(onComplete: (ArityLoggingException?) -> Unit = {})

    /**
     * Forces a sync of the logs.
     *
     * @param source optional reason for forcing the sync
     * @param onComplete complete callback with any errors in processing
     */
    fun forceSync(source: String? = null, onComplete: (ArityLoggingException?) -> Unit = {})

    /**
     * This is the error handed to onComplete; the parameter is nullable, so a null error means the
     * call finished without one. When no cause is given, the default Throwable() becomes the
     * cause. Its stack trace is captured when this exception is built, so the callback error still
     * shows where it was created even though no real exception was thrown.
     */
    class ArityLoggingException(message: String, stack: Throwable = Throwable()) :
        Exception(message, stack)
}
