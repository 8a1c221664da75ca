package app.survey

/**
 * Gets the same Breadcrumb type that SurveyInfoListener receives.
 */
interface SurveyLoadListener {
    /**
     * Method called when the survey is loaded.
     * @param surveyInfo Details about the survey.
     */
    fun onSurveyLoaded(surveyInfo: Breadcrumb)
}
