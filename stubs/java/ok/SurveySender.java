// Stand-in for the survey SDK's sender (the SDK is not served): sends an answered survey.
package ok;

public interface SurveySender {

    Result2<?> send(SurveyEvent event);
}
