/*
 * Three-argument suspend lambda used as a flow error handler. invoke copies it onto the caller's
 * continuation, stores the throwable and runs the body once. The body asks the handler whether the
 * error passes: if so it is reported to CrashHandler as caught, otherwise as uncaught.
 */
package app.init;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class FilteredErrorLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final Function1 handler;

    public Object error;

    public FilteredErrorLambda(Function1 function1, kotlin.coroutines.Continuation completion) {
        super(3, completion);
        this.handler = function1;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // A new instance per call keeps one invocation's error field from leaking into another;
        // the first argument is ignored.
        FilteredErrorLambda lambda = new FilteredErrorLambda(this.handler, (kotlin.coroutines.Continuation) p3);
        lambda.error = (Throwable) p2;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If the resume carried a failure, it is rethrown here before anything is reported.
        kotlin.ResultKt.throwOnFailure(result);
        Throwable err = (Throwable) this.error;
        // The handler must return a Boolean; any other return value throws ClassCastException at
        // this cast.
        if (((Boolean) this.handler.invoke(err)).booleanValue()) {
            CrashHandler.INSTANCE.reportCaught(err);
        } else {
            CrashHandler.INSTANCE.reportUncaught(err);
        }
        return Unit.INSTANCE;
    }
}
