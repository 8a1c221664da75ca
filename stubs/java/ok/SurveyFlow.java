// Stand-in for the survey SDK's answer recorder (the SDK is not served): keeps the last answers and
// counts them.
package ok;

import java.util.List;
import kotlin.Unit;

public final class SurveyFlow extends Handler2<List<SurveyAnswerItem>, Unit> {

    private final Preferences prefs;
    private final SurveyAnalytics analytics;
    private final Executor2 executor;

    public SurveyFlow(Preferences prefs, SurveyAnalytics analytics, Executor2 executor) {
        this.prefs = prefs;
        this.analytics = analytics;
        this.executor = executor;
    }

    @Override
    public Result2<Unit> invoke(List<SurveyAnswerItem> answers) {
        StringBuilder text = new StringBuilder();
        for (SurveyAnswerItem item : answers) {
            text.append(item.question).append('=').append(item.answer).append('\n');
        }
        prefs.putString("last_answers", text.toString());
        analytics.answered();
        return new Result2.Success<>(Unit.INSTANCE);
    }
}
