package app.timeout

/** A queued request with its time limit and the handler that gets the gateway's answer. */
abstract class TimeoutBase {
    abstract val timeoutMillis: Long
    abstract var handler: Function1<Any?, Any?>
}

object TimeoutDefaults {
    @JvmField
    val defaultHandler: Function1<Any?, Any?> = {}
}
