/*
 * Logs through a bounded in-memory queue that keeps the ten latest events as a trail of
 * breadcrumbs. Most methods only add a normalized event to that queue, and only when their level
 * appears in enabledLevels. The error and fatal paths check only that logging is enabled. They
 * also build a SentryEvent from the environment, the queue and the message, and pass it to
 * JsonUtils.send. withContext wraps this logger in a TaggedLogger so that context tags arrive as
 * the data maps accepted by the ...WithData methods.
 */
package error.reporting;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.adjoe.core.net.LogLevel2;

public class SentryLogger implements Logger2 {

    @NonNull
    public final String loggerName;

    public final EnvironmentInfo infoProvider;

    /**
     * Levels are matched by substring; a null or empty value turns every method into a no-op.
     */
    public final String enabledLevels;

    @NonNull
    public final ConcurrentLinkedQueue<Event2> recentEvents = new ConcurrentLinkedQueue<>();

    public SentryLogger(
            @NonNull EnvironmentInfo provider,
            @NonNull String loggerName,
            String enabledLevels) {
        this.infoProvider = provider;
        this.loggerName = loggerName;
        this.enabledLevels = enabledLevels;
    }

    /**
     * Trims, lowercases with the root locale and turns each whitespace character into a dot; for
     * example, " My  Module " becomes "my..module".
     */
    public static String normalize(@NonNull String s) {
        return s.trim().toLowerCase(Locale.ROOT)
                .replaceAll("\\s", ".");
    }

    @Override
    public void error(@NonNull String module, @NonNull String msg) {
        // Goes straight to logWithLevel, which checks only isEnabled and not whether ERROR appears
        // in enabledLevels.
        logWithLevel(module, msg, null, LogLevel2.ERROR,null);
    }

    @Override
    public void info(@NonNull String module, @NonNull String msg) {
        if (!isLevelEnabled(LogLevel2.INFO)) {
            return;
        }
        record(new InfoEvent(normalize(module))
                .withMessage(msg));
    }

    @Override
    public void debug(@NonNull String module, @NonNull String msg) {
        if (!isLevelEnabled(LogLevel2.DEBUG)) {
            return;
        }
        // Messages starting with "JSONObject" are dropped at debug level, a check repeated in
        // every debug path.
        if (msg != null && msg.startsWith("JSONObject")) {
            return;
        }
        record(new DebugEvent(normalize(module))
                .withMessage(msg));
    }

    @Override
    public void fatal(@NonNull String module, @NonNull String msg) {
        fatalWithData(module, msg, null);
    }

    @Override
    public void error(String module, String msg, Throwable e) {
        logWithLevel(module, msg, e, LogLevel2.ERROR, null);
    }

    @Override
    public void warning(@NonNull String module, @NonNull String msg) {
        if (!isLevelEnabled(LogLevel2.WARN)) {
            return;
        }
        // No warning-specific subclass is used; a plain Event2 with the WARN level gets type
        // "default".
        record(new Event2(normalize(module), LogLevel2.WARN)
                .withMessage(msg));
    }

    @Override
    public void debug(String module, String msg, Throwable e) {
        if (!isLevelEnabled(LogLevel2.DEBUG)) {
            return;
        }
        if (msg != null && msg.startsWith("JSONObject")) {
            return;
        }
        record(new DebugEvent(normalize(module))
                .withMessage(msg + " - " + e.toString()));
    }

    @Override
    public void warning(String module, String msg, Throwable e) {
        if (!isLevelEnabled(LogLevel2.WARN)) {
            return;
        }
        record(new Event2(normalize(module), LogLevel2.WARN)
                .withMessage(msg + " - " + e.toString()));
    }

    @Override
    @NonNull
    public Logger2 withContext(final LogContext context) {
        // The TaggedLogger calls back into this logger's ...WithData methods, so it shares this
        // logger's queue and level settings.
        return new TaggedLogger(this, context);
    }

    /**
     * Lets TaggedLogger get the underlying SentryLogger from a Logger2 reference.
     */
    @NonNull
    public SentryLogger self() {
        return this;
    }

    // keeps only the ten most recent events
    public final void record(@NonNull final Event2 event) {
        // The size check and the trim must happen as one step. Otherwise two threads that both see
        // nine events would each add one and leave eleven, and two that both see ten would each
        // poll and drop an extra event.
        synchronized (recentEvents) {
            if (recentEvents.size() >= 10) {
                recentEvents.poll();
            }
            recentEvents.add(event);
        }
    }

    /**
     * msg must not be null because the StringBuilder constructor throws on null. The recorded
     * event is always an ErrorEvent that includes the throwable text, while the SentryEvent gets
     * the requested level and the bare msg.
     */
    public void logWithLevel(String module, String msg, Throwable e, @NonNull LogLevel2 level, Map<String, String> data) {
        if (!isEnabled()) {
            return;
        }
        final StringBuilder sb = new StringBuilder(msg);

        if (e != null) {
            sb.append(" - ");
            sb.append(e.toString());
        }

        final Event2 event  = new ErrorEvent(normalize(module))
                .withMessage(sb.toString())
                .withData(data);

        // The event is recorded before the SentryEvent is built, so the queue passed along already
        // holds this error as its newest entry.
        record(event);

        final SentryEvent sentryEvent = new SentryEvent(
                infoProvider,
                level,
                recentEvents,
                new FormattedMessage(msg),
                e);

        // The data map also becomes tags on the sent event through addTags, as well as being
        // attached to the recorded event.
        JsonUtils.send(sentryEvent.addTags(data));

    }

    public void debugWithThrowable(final String module, final
                            String msg, final Throwable e, final Map<String, String> data) {
        if (!isLevelEnabled(LogLevel2.DEBUG)) {
            return;
        }
        if (msg != null && msg.startsWith("JSONObject")) {
            return;
        }
        record(new DebugEvent(normalize(module))
                .withMessage(msg + " - " + e.toString())
                .withData(data));
    }

    public void debugWithData(@NonNull final String module, @NonNull final String msg, final Map<String, String> data) {
        if (!isLevelEnabled(LogLevel2.DEBUG)) {
            return;
        }
        if (msg != null && msg.startsWith("JSONObject")) {
            return;
        }
        record(new DebugEvent(normalize(module))
                .withMessage(msg)
                .withData(data));
    }

    public void warningWithThrowable(final String module, final Throwable e, final Map<String, String> data) {
        if (!isLevelEnabled(LogLevel2.WARN)) {
            return;
        }
        record(new Event2(normalize(module), LogLevel2.WARN)
                .withMessage(e.toString())
                .withData(data));
    }

    /**
     * Breadcrumbs use the logger's own name as their category and need only isEnabled, not a
     * specific level.
     */
    public void breadcrumbWithData(String msg, Map<String, String> data) {
        if (!isEnabled()) {
            return;
        }
        record(new InfoEvent(normalize(loggerName))
                .withMessage(msg)
                .withData(data));
    }

    public final boolean isLevelEnabled(final LogLevel2 debug) {
        // The level's toString text must appear inside enabledLevels; for example, "ERROR,WARN"
        // enables WARN but not DEBUG.
        return !JsonUtils.isNullOrEmpty(this.enabledLevels) && this.enabledLevels.contains(debug.toString());
    }

    public void warningWithThrowableAndData(final String module, final String msg, final Throwable e, final Map<String, String> data) {
        if (!isLevelEnabled(LogLevel2.WARN)) {
            return;
        }
        record(new Event2(normalize(module), LogLevel2.WARN)
                .withMessage(msg + " - " + e.toString())
                .withData(data));
    }

    public void infoWithData(final String module, final String msg, final Map<String, String> data) {

        if (!isLevelEnabled(LogLevel2.INFO)) {
            return;
        }
        record(new InfoEvent(normalize(module))
                .withMessage(msg)
                .withData(data));
    }

    public final boolean isEnabled() {
        return !JsonUtils.isNullOrEmpty(this.enabledLevels);
    }

    public void warningWithData(@NonNull final String module, @NonNull final String msg, final Map<String, String> data) {
        if (!isLevelEnabled(LogLevel2.WARN)) {
            return;
        }
        record(new Event2(normalize(module), LogLevel2.WARN)
                .withMessage(msg)
                .withData(data));
    }

    /**
     * Fatal events skip the level list and need only a non-empty enabledLevels. The event is
     * recorded first and then sent with no throwable.
     */
    public void fatalWithData(@NonNull final String module, @NonNull final String msg, final Map<String, String> data) {
        if (!isEnabled()) {
            return;
        }

        final Event2 event = new Event2(
                normalize(module),
                LogLevel2.FATAL
        ).withMessage(msg)
                .withData(data);

        record(event);

        final SentryEvent sentryEvent = new SentryEvent(
                infoProvider,
                LogLevel2.FATAL,
                recentEvents,
                new FormattedMessage(msg),
                null);

        JsonUtils.send(sentryEvent.addTags(data));
    }

    @Override
    public void error(String module, String msg, Throwable e, @NonNull LogLevel2 level) {
        logWithLevel(module, msg, e, level,null);
    }

    @Override
    public void breadcrumb(String msg) {
        if (!isEnabled()) {
            return;
        }
        record(new InfoEvent(normalize(loggerName))
                .withMessage(msg));
    }

    @Override
    public void warning(String module, Throwable e) {
        if (!isLevelEnabled(LogLevel2.WARN)) {
            return;
        }
        record(new Event2(normalize(module), LogLevel2.WARN)
                .withMessage(e.toString()));
    }
}
