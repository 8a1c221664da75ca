package app.init;

import io.n_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class FilteredErrorLambda extends ao.i_2 implements n_2 {
    public final Function1 handler;

    public Object error;

    public FilteredErrorLambda(Function1 function1, yn.a_2 completion) {
        super(3, completion);
        this.handler = function1;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // The handler is passed on to each fresh instance, so every call uses the same filter.
        FilteredErrorLambda lambda = new FilteredErrorLambda(this.handler, (yn.a_2) p3);
        lambda.error = (Throwable) p2;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        zn.b_2.f();
        un.r_2.b(result);
        Throwable err = (Throwable) this.error;
        // A true result reports the error as caught, and false reports it as uncaught. The handler
        // must return a Boolean, or the cast fails.
        if (((Boolean) this.handler.invoke(err)).booleanValue()) {
            CrashHandler.INSTANCE.reportCaught(err);
        } else {
            CrashHandler.INSTANCE.reportUncaught(err);
        }
        return Unit.INSTANCE;
    }
}
