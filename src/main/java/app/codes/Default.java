package app.codes;

import app.session.Marker;

import org.jetbrains.annotations.NotNull;

/**
 * Default implementation of Marker interface.
 */
public final class Default implements Marker {
    /**
     * Singleton instance of Default.
     */
    @NotNull
    public static final Default INSTANCE = new Default();
}
