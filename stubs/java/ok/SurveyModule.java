// Stand-in for the survey SDK's module (the SDK is not served): holds what ServiceLocator stored.
package ok;

public final class SurveyModule {

    public final SurveyParams params;
    public final DeviceConfig deviceConfig;
    public final SurveyController controller;
    public final UserDataStore userData;
    public final EventListener listener;

    public SurveyModule(SurveyParams params, DeviceConfig deviceConfig, SurveyController controller,
                        UserDataStore userData, EventListener listener) {
        this.params = params;
        this.deviceConfig = deviceConfig;
        this.controller = controller;
        this.userData = userData;
        this.listener = listener;
    }
}
