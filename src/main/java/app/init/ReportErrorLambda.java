/*
 * Three-argument suspend lambda used by catchAndReport. Each invoke makes a copy bound to the
 * caller's continuation, records the second argument as the throwable, and runs the body. The body
 * reports the throwable to CrashHandler as uncaught and completes with Unit.
 */
package app.init;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ReportErrorLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Object error;

    public ReportErrorLambda(kotlin.coroutines.Continuation completion) {
        super(3, completion);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        ReportErrorLambda lambda = new ReportErrorLambda((kotlin.coroutines.Continuation) p3);
        // The second argument must be a Throwable, or this cast fails before anything is reported.
        lambda.error = (Throwable) p2;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume is rethrown here, so the report below is skipped.
        kotlin.ResultKt.throwOnFailure(result);
        Throwable e = (Throwable) this.error;
        CrashHandler.INSTANCE.reportUncaught(e);
        return Unit.INSTANCE;
    }
}
