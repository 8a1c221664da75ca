// Stand-in for the survey SDK's answer step (the SDK is not served): turns an answered survey into
// the answer that is sent, for a known user, and closes the survey.
package ok;

public final class SurveyChain extends Handler2<SurveyParams, SurveyAnswer> {

    private final SurveyLocal local;
    private final SurveyInitializer initializer;
    private final DeviceConfig deviceConfig;

    public SurveyChain(SurveyLocal local, SurveyInitializer initializer, DeviceConfig deviceConfig) {
        this.local = local;
        this.initializer = initializer;
        this.deviceConfig = deviceConfig;
    }

    @Override
    public Result2<SurveyAnswer> invoke(SurveyParams params) {
        Result2<SurveyOutcome> user = initializer.invoke(null);
        if (user instanceof Result2.Failure) {
            return (Result2.Failure) user;
        }
        local.close();
        return new Result2.Success<>(new SurveyAnswer(params.getSurveyId(), params.getAnswers()));
    }
}
