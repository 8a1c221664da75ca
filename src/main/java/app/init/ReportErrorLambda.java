package app.init;

import io.n_2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ReportErrorLambda extends ao.i_2 implements n_2 {
    public Object error;

    public ReportErrorLambda(yn.a_2 completion) {
        super(3, completion);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // Each call builds a fresh instance, so stored errors are never shared between calls. The
        // second argument must be a Throwable.
        ReportErrorLambda lambda = new ReportErrorLambda((yn.a_2) p3);
        lambda.error = (Throwable) p2;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        zn.b_2.f();
        un.r_2.b(result);
        Throwable e = (Throwable) this.error;
        // Every error reaching here is reported as uncaught.
        CrashHandler.INSTANCE.reportUncaught(e);
        return Unit.INSTANCE;
    }
}
