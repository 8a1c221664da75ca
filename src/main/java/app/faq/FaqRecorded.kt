/*
 * Returns whatever ConfigLookup yields for the key "recorded", possibly null.
 */
package app.faq

import app.looper.ConfigLookup

object FaqRecorded : () -> Any? {
    override fun invoke(): Any? = ConfigLookup.lookup("recorded")
}
