// Stand-in for the survey SDK's local view step (the SDK is not served): takes the answered survey
// off the host's survey view.
package ok;

public final class SurveyLocal {

    private final SurveyController controller;

    public SurveyLocal(SurveyController controller) {
        this.controller = controller;
    }

    public void close() {
        controller.hide();
    }
}
