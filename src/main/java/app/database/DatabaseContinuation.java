/*
 * Holds the suspended state of TapestriDatabase.initializeDatabase in three object slots, a label
 * and the last result. On resume it stores the result, sets label's sign bit and calls
 * initializeDatabase again with itself as the continuation.
 */
package app.database;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.example.tapestri.TapestriDatabase;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public final class DatabaseContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public int label;
    public Object result;
    public final TapestriDatabase this$0;

    public DatabaseContinuation(TapestriDatabase $receiver, Continuation $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.initializeDatabase(this);
    }
}
