// Stand-in for the survey SDK's action input (the SDK is not served): a survey with the session and
// user it was answered in.
package ok;

public final class SurveyInput {

    private final SurveyParams surveyParams;
    private final String sessionKey;
    private final String userId;

    public SurveyInput(SurveyParams surveyParams, String sessionKey, String userId) {
        this.surveyParams = surveyParams;
        this.sessionKey = sessionKey;
        this.userId = userId;
    }

    public SurveyParams getSurveyParams() {
        return surveyParams;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getUserId() {
        return userId;
    }
}
