/*
 * Carries the suspended state of TapestriDatabaseProvider.collect in two object slots and one
 * boolean slot. Resuming records the result, sets label's sign bit and re-enters collect, passing
 * itself as the continuation.
 */
package app.database;

import ao.d_2;

import org.jetbrains.annotations.NotNull;

import yn.a_2;

public final class ReferralContinuation extends d_2 {
    public Object L$0;
    public Object L$1;
    public boolean Z$0;
    public int label;
    public Object result;
    public final TapestriDatabaseProvider this$0;

    public ReferralContinuation(TapestriDatabaseProvider $receiver, a_2 $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, false, this);
    }
}
