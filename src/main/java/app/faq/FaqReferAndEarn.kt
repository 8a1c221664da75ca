/*
 * Returns whatever ConfigLookup yields for the key "refer_and_earn", possibly null.
 */
package app.faq

import app.looper.ConfigLookup

object FaqReferAndEarn : () -> Any? {
    override fun invoke(): Any? = ConfigLookup.lookup("refer_and_earn")
}
