// Stand-in for the survey SDK's view state (the SDK is not served).
package ok;

public enum SurveyState {
    HIDDEN,
    SHOWN
}
