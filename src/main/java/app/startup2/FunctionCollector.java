/*
 * Adapts a two-argument suspend function to SyncStore: apply casts its value to UiState and runs
 * the function with the caller's continuation.
 */
package app.startup2;

import app.feed.SyncStore;
import app.feed.UiState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public final class FunctionCollector implements SyncStore {
    public final Function2 $action;

    public FunctionCollector(Function2 function2) {
        this.$action = function2;
    }

    @Override
    public Object apply(Object obj, Continuation continuation) {
        UiState uiState = (UiState) obj;
        Object invoke = this.$action.invoke(uiState, continuation);
        // Any non-suspended return value is replaced by Unit, so only the suspension marker passes
        // through.
        return invoke == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? invoke : Unit.INSTANCE;
    }
}
