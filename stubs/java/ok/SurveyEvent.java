// Stand-in for the survey SDK's answer event (the SDK is not served): what goes to the survey server.
package ok;

public final class SurveyEvent {

    public final String sessionKey;
    public final String userId;
    public final SurveyAnswer answer;

    public SurveyEvent(String sessionKey, String userId, SurveyAnswer answer) {
        this.sessionKey = sessionKey;
        this.userId = userId;
        this.answer = answer;
    }
}
