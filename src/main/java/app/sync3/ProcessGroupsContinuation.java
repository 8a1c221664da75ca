/*
 * Resumption frame for ActionHandler2.processGroups: on resume it keeps the value in result, flags
 * label and re-enters processGroups with itself.
 */
package app.sync3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class ProcessGroupsContinuation extends ContinuationImpl {
    public final ActionHandler2 owner;
    /**
     * This class never reads or writes pending, first to ninth or timestamp; they are public slots
     * open to processGroups, which receives this object.
     */
    public Object pending;
    public int label;
    public Object first;
    public Object second;
    public Object third;
    public Object fifth;
    public Object sixth;
    public Object seventh;
    public Object eighth;
    public Object ninth;

    public long timestamp;
    public Object result;
    public Object fourth;
    public ProcessGroupsContinuation(ActionHandler2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object result = this.owner.processGroups(null, 0L, null, this);
        return result;
    }
}
