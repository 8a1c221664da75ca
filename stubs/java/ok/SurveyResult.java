// Stand-in for the survey SDK's fetch result (the SDK is not served): the survey that was shown.
package ok;

public final class SurveyResult {

    private final SurveyParams params;

    public SurveyResult(SurveyParams params) {
        this.params = params;
    }

    public SurveyParams getParams() {
        return params;
    }
}
