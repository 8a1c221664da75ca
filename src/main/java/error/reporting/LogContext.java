package error.reporting;

import java.util.HashMap;
import java.util.Map;

/** Tags added to everything a logger records. */
public class LogContext {
    private final Map<String, String> tags = new HashMap<>();

    public LogContext() {
    }

    public LogContext(LogContext other) {
        merge(other);
    }

    public LogContext put(String key, String value) {
        tags.put(key, value);
        return this;
    }

    public void merge(LogContext other) {
        if (other != null) {
            tags.putAll(other.tags);
        }
    }

    public Map<String, String> toMap() {
        return new HashMap<>(tags);
    }
}
