package app.location3;

import logging.LogSink;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the log sink used by PilgrimComponent.logger and VisitHandler.
 */
public interface StorageProvider {
    @NotNull
    LogSink getPreferences();
}
