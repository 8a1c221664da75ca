// Stand-in for the survey SDK's answer record (the SDK is not served): a survey's answers as they
// are sent.
package ok;

import java.util.List;

public final class SurveyAnswer {

    public final String surveyId;
    public final List<SurveyAnswerItem> answers;

    public SurveyAnswer(String surveyId, List<SurveyAnswerItem> answers) {
        this.surveyId = surveyId;
        this.answers = answers;
    }
}
