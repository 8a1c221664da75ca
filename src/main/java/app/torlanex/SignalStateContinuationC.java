/*
 * Suspended state of SettingsWriterKt.writeCellInfo: five object slots plus label and result.
 * invokeSuspend calls writeCellInfo again with two nulls and this continuation.
 */
package app.torlanex;

import org.jetbrains.annotations.NotNull;

public final class SignalStateContinuationC extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public int label;
    public Object result;

    public SignalStateContinuationC(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // OR-ing in 0x80000000 sets only the sign bit, so label 1 becomes 0x80000001.
        this.label |= 0x80000000;
        return SettingsWriterKt.writeCellInfo(null, null, this);
    }
}
