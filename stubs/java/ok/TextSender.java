// Stand-in for the survey SDK's survey-id record (the SDK is not served).
package ok;

import kotlin.Unit;

public final class TextSender extends Handler2<String, Unit> {

    private final Preferences prefs;

    public TextSender(Preferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public Result2<Unit> invoke(String surveyId) {
        prefs.putString("last_survey_id", surveyId);
        return new Result2.Success<>(Unit.INSTANCE);
    }
}
