/*
 * Holds an event listener and a file storage in static slots filled by init, and hands each out
 * wrapped in a small result object. Every getter reads its field at call time, so before init the
 * wrappers carry null.
 */
package ok;

import org.jetbrains.annotations.NotNull;

public final class DependencyProvider {

    public static EventListener eventHandler;
    public static FileStorage storage;

    @NotNull
    public static EventSinkResult getEventSink() {
        return new EventSinkResult(
                eventHandler == null ? null : eventHandler
        );
    }

    @NotNull
    public static StorageResult getStorage() {
        return new StorageResult(
                storage == null ? null : storage
        );
    }

    /**
     * Wraps the same listener as getEventSink, only in a different result type.
     */
    @NotNull
    public static EventHandlerResult getEventHandler() {
        return new EventHandlerResult(
                eventHandler == null ? null : eventHandler
        );
    }

    public static void init(@NotNull EventListener handler, @NotNull FileStorage fileStorage) {
        eventHandler = handler;
        storage = fileStorage;
    }

}
