package app.viewmodel

/**
 * A mutable [CreationExtras] which allows to add new entries to it.
 */
class MutableCreationExtras(
    initialExtras: CreationExtras = Empty,
) : CreationExtras() {

    /**
     * Copies entries once. Later changes to initialExtras are not seen here.
     */
    init {
        extras.putAll(initialExtras.extras)
    }

    /**
     * Associates the [key] with the [t]
     */
    operator fun <T> set(key: Key<T>, t: T?) {
        this.extras[key] = t
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Key<T>) = this.extras[key] as T?
}
