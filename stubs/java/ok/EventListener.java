// Stand-in for the survey SDK's event listener (the SDK is not served); the app names the type only.
package ok;

public interface EventListener {
}
