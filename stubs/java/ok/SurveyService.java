// Stand-in for the survey SDK's service (the SDK is not served): its clock and module.
package ok;

public final class SurveyService {

    public final SurveyClock clock;
    public final SurveyModule module;

    public SurveyService(SurveyClock clock, SurveyModule module) {
        this.clock = clock;
        this.module = module;
    }
}
