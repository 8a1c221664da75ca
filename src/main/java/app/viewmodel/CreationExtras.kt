package app.viewmodel

/**
 * Holder for extra information to be used by a [ViewModelProvider.Factory] when it creates a new view model instance.
 *
 * An implementation of this class is passed to
 * [ViewModelProvider.Factory.create], which then creates
 * and returns instances of `T`.
 */
abstract class CreationExtras{
    /**
     * The key for metadata elements in this map.
     *
     * Implementations of [Factory] can use
     * [this][CreationExtras.Key] to access metadata.
     *
     * [T] – The type of metadata expected.
     */
    interface Key<T>
    /**
     * Backing store for all subclasses. MutableCreationExtras copies it when constructed, and its
     * get returns null both for a stored null and for an absent key.
     */
    internal val extras = mutableMapOf<Key<*>, Any?>()
    /**
     * Returns null for every key. Its map stays empty, so copying from it adds no entries.
     */
    object Empty: CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }

    /**
     * Returns the metadata element associated with the given [key], or `null`.
     *
     * Implementations of [Factory] can use
     * [this][CreationExtras.Key] to access metadata.
     *
     * [T] – The type of metadata expected.
     *
     * [key] – The [CreationExtras.Key] identifying the metadata element.
     *
     * Returns the metadata element associated with the given [key], or `null`.
     */
    abstract operator fun <T> get(key: Key<T>): T?
}
