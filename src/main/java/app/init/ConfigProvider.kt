package app.init

/**
 * ConfigLookup's provider. The table of strings it would read is not in this tree, so it gives
 * back the key it is asked for.
 */
object ConfigProvider : (String) -> String {
    override fun invoke(key: String): String = key
}
