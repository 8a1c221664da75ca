package app.survey

/** What a survey is: its id and the session it was served in. */
data class Breadcrumb(val surveyId: String, val sessionKey: String)
