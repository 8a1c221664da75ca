/*
 * Returns whatever ConfigLookup yields for the key "question_three", possibly null.
 */
package app.faq

import app.looper.ConfigLookup

object FaqQuestionThree : () -> Any? {
    override fun invoke(): Any? = ConfigLookup.lookup("question_three")
}
