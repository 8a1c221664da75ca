/*
 * Returns whatever ConfigLookup yields for the key "rates", possibly null.
 */
package app.faq

import app.looper.ConfigLookup

object FaqRates : () -> Any? {
    override fun invoke(): Any? = ConfigLookup.lookup("rates")
}
