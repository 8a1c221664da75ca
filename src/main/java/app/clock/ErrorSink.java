package app.clock;

import kotlin.coroutines.Continuation;
import app.crash.CrashReport;

import org.jetbrains.annotations.NotNull;

/**
 * Interface defining the contract for processing crash reports and logging errors.
 */
public interface ErrorSink {
    /**
     * Logs a message together with its cause; both arguments are marked non-null.
     */
    void logError(@NotNull String message, @NotNull Throwable t);

    /**
     * Processes a crash report.
     *
     * @param crashReport the crash report
     * @param continuation the continuation for suspending function
     * @return the processed result
     */
    Object process(@NotNull CrashReport crashReport, @NotNull Continuation continuation);
}
