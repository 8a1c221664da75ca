// Stand-in for the survey SDK's wrapped event listener (the SDK is not served).
package ok;

public final class EventHandlerResult {

    public final EventListener listener;

    public EventHandlerResult(EventListener listener) {
        this.listener = listener;
    }
}
