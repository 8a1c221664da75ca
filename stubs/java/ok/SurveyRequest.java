// Stand-in for the survey SDK's survey request (the SDK is not served); the app names the type only.
package ok;

public final class SurveyRequest {
}
