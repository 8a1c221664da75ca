// Stand-in for the survey SDK's survey parameters (the SDK is not served): a survey as served, with
// the answers given and whether it is flagged.
package ok;

import java.util.List;

public final class SurveyParams {

    private final String surveyId;
    private final String sessionKey;
    private final List<SurveyAnswerItem> answers;
    private final boolean flagged;

    public SurveyParams(String surveyId, String sessionKey, List<SurveyAnswerItem> answers, boolean flagged) {
        this.surveyId = surveyId;
        this.sessionKey = sessionKey;
        this.answers = answers;
        this.flagged = flagged;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public List<SurveyAnswerItem> getAnswers() {
        return answers;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
