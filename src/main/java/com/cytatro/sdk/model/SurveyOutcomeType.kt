/*
 * Maps integer outcome codes to constants; fromType returns Completed only for 0, Terminated for
 * any other value.
 */
package com.cytatro.sdk.model

enum class SurveyOutcomeType(val type: Int) {
    Completed(0),
    Terminated(1);

    companion object {

        @JvmStatic
        fun fromType(type: Int): SurveyOutcomeType =
            when (type) {
                0 -> Completed
                else -> Terminated
            }
    }
}
