// Stand-in for the survey SDK's answer store (the SDK is not served): the sender the host hands the
// SDK at its start.
package ok;

public interface SurveyStorage extends SurveySender {
}
