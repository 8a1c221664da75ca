package app.alerts

/** An event that is kept under a key. */
abstract class BaseEvent {
    abstract fun cacheKey(): String
}
