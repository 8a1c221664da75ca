/*
 * Holds the suspended state of SyncHelper.buildRecord in five object slots and one boolean slot.
 * On resume it stores the result, sets label's sign bit and calls buildRecord again on the
 * SyncHelper instance with itself.
 */
package app.network;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public final class NetworkContinuation extends ContinuationImpl {
    public boolean Z$0;
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public int label;
    public Object result;

    public NetworkContinuation(Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return SyncHelper.INSTANCE.buildRecord(null, null, false, this);
    }
}
