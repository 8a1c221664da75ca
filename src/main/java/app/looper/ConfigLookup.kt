package app.looper

import app.init.ConfigProvider

/**
 * Strings by key, read at run time from a table that is not in this tree. AppInitializer sets the
 * provider; the provider given here holds no table and gives back the key, as text.
 */
class ConfigLookup {
    companion object {
        @JvmField
        var provider: (String) -> String = ConfigProvider

        @JvmStatic
        fun lookup(key: Any): String = provider(key.toString())

        @JvmStatic
        fun Lookup(key: Any): String = lookup(key)

        @JvmStatic
        fun text(key: Any): String = lookup(key)

        @JvmStatic
        fun getString(key: Any): String = lookup(key)

        @JvmStatic
        fun resolveKey(key: Any): String = lookup(key)

        @JvmStatic
        fun getInt(key: Any): Int = lookup(key).toInt()

        @JvmStatic
        fun readConfig(lookup: ConfigLookup, key: String): String = lookup(key)
    }
}
