// Stand-in for the survey SDK's fetched survey data (the SDK is not served); the app names the type only.
package ok;

public final class SurveyData {
}
