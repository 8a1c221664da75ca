/*
 * Keeps the suspended state of JsonArrayUtilsKt.mapToJsonArray in four object slots plus a label
 * and the result. Each resume stores the result, sets label's sign bit and calls mapToJsonArray
 * again with this continuation.
 */
package app.device;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public final class CollectionContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public int label;
    public Object result;

    public CollectionContinuation(Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return JsonArrayUtilsKt.mapToJsonArray(null, null, this);
    }
}
