package app.settings.sync

/** A request with its type and the callback that gets its result. */
abstract class BaseItem {
    abstract val typeId: Long
    abstract var callback: Function1<Any?, Any?>
}
