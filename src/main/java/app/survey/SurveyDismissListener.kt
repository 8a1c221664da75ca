package app.survey

/**
 * Dismissal takes no arguments, so implementers get no survey details.
 */
interface SurveyDismissListener {
    /**
     * Method called when the survey is dismissed.
     */
    fun onDismissed()
}
