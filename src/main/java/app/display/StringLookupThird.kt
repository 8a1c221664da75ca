/*
 * Each call re-queries ConfigLookup for key 31 and returns that string.
 */
package app.display

import app.looper.ConfigLookup

object StringLookupThird : () -> String {

    override fun invoke(): String = ConfigLookup.lookup(31)
}
