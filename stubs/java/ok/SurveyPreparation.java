// Stand-in for the survey SDK's preparation step (the SDK is not served): holds what a survey is
// prepared with.
package ok;

public final class SurveyPreparation {

    private final DeviceConfigLoader configLoader;
    private final SurveyChain chain;
    private final SurveyController controller;
    private final UserDataStore userData;

    public SurveyPreparation(DeviceConfigLoader configLoader, SurveyChain chain,
                             SurveyController controller, UserDataStore userData) {
        this.configLoader = configLoader;
        this.chain = chain;
        this.controller = controller;
        this.userData = userData;
    }
}
