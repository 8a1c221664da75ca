// Stand-in for the survey SDK's component set (the SDK is not served): what ComponentRegistry makes.
package ok;

public final class SurveyComponents {

    public final SurveyRequestHandler requestHandler;
    public final SurveyActionHandler actionHandler;
    public final SurveyDispatcher dispatcher;

    public SurveyComponents(SurveyRequestHandler requestHandler, SurveyActionHandler actionHandler,
                            SurveyDispatcher dispatcher) {
        this.requestHandler = requestHandler;
        this.actionHandler = actionHandler;
        this.dispatcher = dispatcher;
    }
}
