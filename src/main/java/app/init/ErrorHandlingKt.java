/*
 * Reports errors to CrashHandler without interrupting the data. catchAndLog reports the exception
 * inside a failed Result and returns the value unchanged. catchAndReport wraps a flow so that
 * errors it raises are reported as uncaught.
 */
package app.init;

import kotlin.Result;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public abstract class ErrorHandlingKt {
    public static Object catchAndLog(Object value, Function1 transform, int mask) {
        Throwable e = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
        if (e != null) {
            CrashHandler.INSTANCE.reportCaught(e);
        }
        return value;
    }

    @NotNull
    public static final Flow catchAndReport(@NotNull Flow flow) {
        // The lambda is built with a null continuation; its invoke makes a fresh copy for each
        // error.
        return CatchAndLogKt.catchErrors(flow, new ReportErrorLambda(null));
    }
}
