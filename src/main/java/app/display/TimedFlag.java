package app.display;

/**
 * A flag with the time it was set and the time it runs out.
 */
public final class TimedFlag {
    public final boolean enabled;
    public final long startedAt;
    public final long expiresAt;

    public TimedFlag(boolean enabled, long startedAt, long expiresAt) {
        this.enabled = enabled;
        this.startedAt = startedAt;
        this.expiresAt = expiresAt;
    }
}
