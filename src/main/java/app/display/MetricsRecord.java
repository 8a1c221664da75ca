package app.display;

/**
 * The display row's required group: whether it is on, when it was seen and updated, and its retry
 * and timing settings.
 */
public final class MetricsRecord {
    public final boolean enabled;
    public final long firstSeen;
    public final long lastSeen;
    public final long lastUpdated;
    public final int retryCount;
    public final long delayMillis;
    public final long intervalMillis;
    public final long timeoutMillis;
    public final int priority;

    public MetricsRecord(boolean enabled, long firstSeen, long lastSeen, long lastUpdated, int retryCount, long delayMillis,
            long intervalMillis, long timeoutMillis, int priority) {
        this.enabled = enabled;
        this.firstSeen = firstSeen;
        this.lastSeen = lastSeen;
        this.lastUpdated = lastUpdated;
        this.retryCount = retryCount;
        this.delayMillis = delayMillis;
        this.intervalMillis = intervalMillis;
        this.timeoutMillis = timeoutMillis;
        this.priority = priority;
    }
}
