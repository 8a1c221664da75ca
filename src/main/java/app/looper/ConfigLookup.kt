package app.looper

/**
 * Strings by key, from a table that is not in the tree; without it each key stands for itself.
 */
object ConfigLookup {
    @JvmStatic
    fun lookup(key: String): String = key

    @JvmStatic
    fun text(key: String): String = key
}
