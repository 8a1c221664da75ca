package app.faq;

import app.base.AbstractEvent;
import app.codes.Flags;
import app.meta.EventMeta;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Event holding a timestamp, a type and a replaceable listener.
 */
public final class Tracker extends AbstractEvent {

    /**
     * Returns the fixed value of this event class.
     */
    @Override
    public long getTimeMillis() {
        // The same constant is returned for every instance; the timestamp given to the constructor
        // is kept separately in the timestamp field.
        return 32695L;
    }



    /**
     * Creates the event.
     *
     * @param common not used
     * @param zone not used
     * @param timestamp the timestamp
     * @param type the event type
     */
    public Tracker(@NotNull EventMeta common, @NotNull String zone, long timestamp, @NotNull Flags type) {
        // The superclass receives null, and common and zone are not stored anywhere.
        super(null);
        this.timestamp = timestamp;
        this.type = type;
        // Starts with a no-op listener so getListener never returns null before setListener is
        // called.
        this.callback = NoOpConsumer.INSTANCE;
    }

    /**
     * Timestamp passed to the constructor.
     */
    public final long timestamp;
    /**
     * The event type.
     */
    @NotNull
    public final Flags type;

    /**
     * Callback function for the event listener.
     */
    @NotNull
    public Function1 callback;

    @Override
    @NotNull
    public Function1 getListener() {
        return this.callback;
    }

    @Override
    public void setListener(@NotNull Function1 listener) {
        this.callback = listener;
    }

}
