/*
 * Each call concatenates two ConfigLookup results, key 760446 first, then key 3464247.
 */
package app.display

import app.looper.ConfigLookup

object CombinedStringSupplier : () -> String {

    override fun invoke(): String =
        ConfigLookup.lookup(760446) +
            ConfigLookup.lookup(3464247)
}
