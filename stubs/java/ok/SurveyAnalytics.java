// Stand-in for the survey SDK's analytics (the SDK is not served): counts the surveys answered.
package ok;

public final class SurveyAnalytics {

    private final Preferences prefs;

    public SurveyAnalytics(Preferences prefs) {
        this.prefs = prefs;
    }

    public void answered() {
        prefs.putInt("surveys_answered", prefs.getInt("surveys_answered") + 1);
    }
}
