// Stand-in for the survey SDK's user state (the SDK is not served): the user id and their consent.
package ok;

public final class SurveyOutcome {

    public final String userId;
    public final boolean consented;

    public SurveyOutcome(String userId, boolean consented) {
        this.userId = userId;
        this.consented = consented;
    }
}
