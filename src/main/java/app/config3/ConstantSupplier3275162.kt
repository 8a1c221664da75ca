/*
 * Callable singleton that returns the ConfigLookup value for its fixed key.
 */
package app.config3

import app.looper.ConfigLookup

object ConstantSupplier3275162 : () -> Any? {
override fun invoke(): Any? = ConfigLookup.lookup(3275162)
}
