/*
 * Adds fixed context tags to every log call. Each Logger2 method forwards to the matching
 * SentryLogger method that takes a data map, passing context.toMap() as that data. The tags
 * therefore land on recorded events and, for error and fatal, on sent events too. withContext
 * builds new wrappers around the same SentryLogger, so all of them share one event queue and one
 * set of enabled levels.
 */
package error.reporting;

import androidx.annotation.NonNull;

import io.adjoe.core.net.LogLevel2;

public class TaggedLogger implements Logger2 {

    @NonNull
    public final SentryLogger logger;
    @NonNull
    public final LogContext context;

    public TaggedLogger(@NonNull final Logger2 parent, final LogContext context) {
        // The parent must be a SentryLogger or this cast throws ClassCastException, so a
        // TaggedLogger cannot be passed here as the parent.
        this.logger = ((SentryLogger) parent).self();
        // The wrapper keeps its own LogContext built from the argument rather than holding the
        // caller's object.
        this.context = new LogContext(context);
    }

    @Override
    public void warning(final String module, final Throwable e) {
        // Warnings with only a throwable use its toString as the message, through
        // warningWithThrowable.
        this.logger.warningWithThrowable(module, e, this.context.toMap());
    }

    @Override
    public void info(final String module, final String message) {
        this.logger.infoWithData(module, message, this.context.toMap());
    }

    @Override
    public void debug(final String module, final String message) {
        this.logger.debugWithData(module, message, this.context.toMap());
    }

    @Override
    public void fatal(final String module, final String message) {
        this.logger.fatalWithData(module, message, this.context.toMap());
    }

    @Override
    public void error(final String module, final String message, final Throwable e) {
        // Error calls go through logWithLevel, so they are both recorded and sent, and they are
        // gated only by isEnabled.
        this.logger.logWithLevel(
                module,
                message,
                e,
                LogLevel2.ERROR,
                this.context.toMap());
    }

    @Override
    public void warning(final String module, final String message) {
        this.logger.warningWithData(module, message, this.context.toMap());
    }

    @Override
    public void debug(final String module, final String message, final Throwable e) {
        this.logger.debugWithThrowable(module, message, e, this.context.toMap());
    }

    @Override
    public void warning(final String module, final String message, final Throwable e) {
        this.logger.warningWithThrowableAndData(module, message, e, this.context.toMap());
    }

    @NonNull
    @Override
    public Logger2 withContext(final LogContext extra) {
        // Both contexts are merged into a fresh LogContext, this one first and then the extra one,
        // so neither input is changed.
        final LogContext merged = new LogContext();
        merged.merge(context);
        merged.merge(extra);
        // The new wrapper is given the underlying SentryLogger rather than this wrapper, so the
        // constructor's cast succeeds and wrappers never nest.
        return new TaggedLogger(
                logger,
                merged
        );
    }

    @Override
    public void error(final String module, final String message) {
        this.logger.logWithLevel(
                module,
                message,
                null,
                LogLevel2.ERROR,
                context.toMap());
    }

    @Override
    public void error(final String module, final String message, final Throwable e, final LogLevel2 level) {
        this.logger.logWithLevel(
                module,
                message,
                e,
                level,
                context.toMap());
    }

    @Override
    public void breadcrumb(final String message) {
        this.logger.breadcrumbWithData(
                message,
                context.toMap());
    }
}
