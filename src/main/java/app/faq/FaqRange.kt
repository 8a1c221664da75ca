/*
 * Returns whatever ConfigLookup yields for the key "range", possibly null.
 */
package app.faq

import app.looper.ConfigLookup

object FaqRange : () -> Any? {
    override fun invoke(): Any? = ConfigLookup.lookup("range")
}
