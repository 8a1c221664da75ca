package app.survey

/**
 * Gets the same Breadcrumb type that SurveyLoadListener receives on load.
 */
interface SurveyInfoListener {
    /**
     * Method called with information about the survey.
     * @param surveyInfo Details about the survey.
     */
    fun onSurveyInfo(surveyInfo: Breadcrumb)
}
