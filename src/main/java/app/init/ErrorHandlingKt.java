package app.init;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public abstract class ErrorHandlingKt {
    /**
     * Reports any failure held in value as caught, then returns value unchanged.
     */
    public static Object catchAndLog(Object value, Function1 transform, int mask) {
        Throwable e = un.q_2.e(value);
        if (e != null) {
            CrashHandler.INSTANCE.reportCaught(e);
        }
        return value;
    }

    /**
     * Every error handed to the ReportErrorLambda is reported as uncaught.
     */
    @NotNull
    public static final uq.f_2 catchAndReport(@NotNull uq.f_2 flow) {
        return uq.h_2.d(flow, new ReportErrorLambda(null));
    }
}
