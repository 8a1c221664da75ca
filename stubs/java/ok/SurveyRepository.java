// Stand-in for the survey SDK's survey source (the SDK is not served): puts the survey on the
// host's survey view.
package ok;

public final class SurveyRepository {

    private final DeviceConfig deviceConfig;
    private final SurveyController controller;

    public SurveyRepository(DeviceConfig deviceConfig, SurveyController controller) {
        this.deviceConfig = deviceConfig;
        this.controller = controller;
    }

    public Result2<SurveyParams> show(SurveyParams params) {
        controller.show();
        if (controller.getSurveyState() != SurveyState.SHOWN) {
            return Result2.Failure.Empty.INSTANCE;
        }
        return new Result2.Success<>(params);
    }
}
