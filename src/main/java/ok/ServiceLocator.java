/*
 * Holds the survey parameters, controller, device config, user data and event listener in static
 * fields, and builds a SurveyService from them. init has to run before create, because create
 * reads the fields when called and passes null for any that are still unset. Each create call
 * makes a new SurveyClock and SurveyModule. Services built at different times therefore share the
 * stored collaborators but not the clock.
 */
package ok;

import org.jetbrains.annotations.NotNull;

public final class ServiceLocator {

    public static SurveyParams surveyParams;
    public static SurveyController surveyController;
    public static DeviceConfig deviceConfig;
    public static UserDataStore userData;
    public static EventListener eventListener;

    @NotNull
    public static SurveyService create() {
        SurveyClock clock = new SurveyClock();
        SurveyModule module = new SurveyModule(
                surveyParams == null ? null : surveyParams,
                deviceConfig == null ? null : deviceConfig,
                surveyController == null ? null : surveyController,
                userData == null ? null : userData,
                eventListener == null ? null : eventListener
        );
        return new SurveyService(clock, module);
    }

    public static void init(
            @NotNull SurveyParams params,
            @NotNull SurveyController controller,
            @NotNull DeviceConfig config,
            @NotNull UserDataStore data,
            @NotNull EventListener listener
    ) {
        surveyParams = params;
        surveyController = controller;
        deviceConfig = config;
        userData = data;
        eventListener = listener;
    }

}
