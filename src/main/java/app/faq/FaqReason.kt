/*
 * Returns whatever ConfigLookup yields for the key "reason", possibly null.
 */
package app.faq

import app.looper.ConfigLookup

object FaqReason : () -> Any? {
    override fun invoke(): Any? = ConfigLookup.lookup("reason")
}
