// Stand-in for the survey SDK's wrapped event listener (the SDK is not served).
package ok;

public final class EventSinkResult {

    public final EventListener listener;

    public EventSinkResult(EventListener listener) {
        this.listener = listener;
    }
}
