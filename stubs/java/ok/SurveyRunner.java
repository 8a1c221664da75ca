// Stand-in for the survey SDK's fetch step (the SDK is not served): shows a survey to a known user.
package ok;

public final class SurveyRunner extends Handler2<SurveyParams, SurveyResult> {

    private final AppContextHolder holder;
    private final SurveyRepository repository;
    private final SurveyInitializer initializer;
    private final SurveyPreparation preparation;

    public SurveyRunner(AppContextHolder holder, SurveyRepository repository,
                        SurveyInitializer initializer, SurveyPreparation preparation) {
        this.holder = holder;
        this.repository = repository;
        this.initializer = initializer;
        this.preparation = preparation;
    }

    @Override
    public Result2<SurveyResult> invoke(SurveyParams params) {
        Result2<SurveyOutcome> user = initializer.invoke(null);
        if (user instanceof Result2.Failure) {
            return (Result2.Failure) user;
        }
        Result2<SurveyParams> shown = repository.show(params);
        if (shown instanceof Result2.Failure) {
            return (Result2.Failure) shown;
        }
        return new Result2.Success<>(new SurveyResult(params));
    }
}
