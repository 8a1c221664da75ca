/*
 * Returns whatever ConfigLookup yields for the key "question_two", possibly null.
 */
package app.faq

import app.looper.ConfigLookup

object FaqQuestionTwo : () -> Any? {
    override fun invoke(): Any? = ConfigLookup.lookup("question_two")
}
