package app.faq;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Snapshot data class holding a list, three long values and a flag.
 */
public final class Snapshot {

    @NotNull
    public final List items;
    public final long minimum;
    public final long maximum;
    public final long interval;
    public final boolean enabled;

    /**
     * Stores the list reference as given, so later changes to that list show through items.
     */
    public Snapshot(@NotNull List items, long minimum, long maximum, long interval, boolean enabled) {
        this.items = items;
        this.minimum = minimum;
        this.maximum = maximum;
        this.interval = interval;
        this.enabled = enabled;
    }

    /** The longest a scan's entries, or a cached Wi-Fi batch, count as current. */
    public long getPrimaryWindow() {
        return maximum;
    }

    /** The least a cached Wi-Fi batch may lie ahead of the clock. */
    public long getSecondaryWindow() {
        return minimum;
    }

    /** How long a BLE scan's entries count as current. */
    public long getIntervalMillis() {
        return interval;
    }

    /** Whether Wi-Fi entries leave out the access point's address. */
    public boolean getExtendedMode() {
        return enabled;
    }
}
