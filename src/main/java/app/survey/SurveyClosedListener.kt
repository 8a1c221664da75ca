package app.survey

/**
 * Close notifications take no arguments, so no survey details arrive.
 */
interface SurveyClosedListener {
    /**
     * Method called when the survey is closed.
     */
    fun onClosed()
}
