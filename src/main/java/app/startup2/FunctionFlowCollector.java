/*
 * Turns a two-argument suspend function into a FlowCollector. Each emitted value is cast to
 * AbstractValueProvider and passed, together with the continuation, to the function.
 */
package app.startup2;

import app.messenger.AbstractValueProvider;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public final class FunctionFlowCollector implements FlowCollector {
    public final Function2 block;

    public FunctionFlowCollector(Function2 function2) {
        this.block = function2;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        AbstractValueProvider abstractValueProvider = (AbstractValueProvider) obj;
        Object invoke = this.block.invoke(abstractValueProvider, continuation);
        // If the function suspends, its marker is returned so the caller suspends too; otherwise
        // the result is dropped and Unit is returned.
        return invoke == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? invoke : Unit.INSTANCE;
    }
}
