// Stand-in for the survey SDK's answer item (the SDK is not served): one question and its answer.
package ok;

public final class SurveyAnswerItem {

    public final String question;
    public final String answer;

    public SurveyAnswerItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }
}
