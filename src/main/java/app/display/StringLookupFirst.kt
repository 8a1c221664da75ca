/*
 * Returns ConfigLookup's key 3464247, the trailing part of CombinedStringSupplier's output.
 */
package app.display

import app.looper.ConfigLookup

object StringLookupFirst : () -> String {

    override fun invoke(): String = ConfigLookup.lookup(3464247)
}
