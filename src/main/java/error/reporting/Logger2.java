package error.reporting;

import io.adjoe.core.net.LogLevel2;

/** Records what happens in a module; errors and fatal events are reported with the recent trail. */
public interface Logger2 {
    void debug(String module, String msg);

    void debug(String module, String msg, Throwable e);

    void info(String module, String msg);

    void warning(String module, String msg);

    void warning(String module, Throwable e);

    void warning(String module, String msg, Throwable e);

    void error(String module, String msg);

    void error(String module, String msg, Throwable e);

    void error(String module, String msg, Throwable e, LogLevel2 level);

    void fatal(String module, String msg);

    void breadcrumb(String msg);

    Logger2 withContext(LogContext context);
}
