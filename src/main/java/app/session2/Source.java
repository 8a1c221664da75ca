package app.session2;

import app.config2.ValueProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies a ValueProvider.
 */
public interface Source {

    /**
     * Provides a ValueProvider instance.
     *
     * @return an instance of ValueProvider.
     */
    @NotNull
    ValueProvider provide();
}
