// Stand-in for the survey SDK's cache (the SDK is not served); the app names the type only.
package ok;

public final class Cache2 {
}
