package app.survey

/**
 * Failures pass no cause, so implementers cannot tell why it failed.
 */
interface SurveyErrorListener {
    /**
     * Method called when the survey fails.
     */
    fun onFailed()
}
