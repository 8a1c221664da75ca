package app.display;

import org.jetbrains.annotations.NotNull;

/**
 * Equality and hash depend only on enabled, so equal values share a hash of 1 or 0.
 */
public final class BoolValue {
    public final boolean enabled;

    public BoolValue(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BoolValue)) return false;
        BoolValue incoming = (BoolValue) other;
        return enabled == incoming.enabled;
    }

    @Override
    public int hashCode() {
        return enabled ? 1 : 0;
    }

    /**
     * Returns Object's default text, not the enabled value.
     */
    @Override
    @NotNull
    public String toString() {
        return super.toString();
    }
}
