package stats;

import coroutinesimpl.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

import coroutines.Continuation;

/**
 * Holds the resume state for serializeToString: the value passed on resume and the label.
 */
public final class StringContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public StringContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Only the sign bit is set and the lower bits of label are left as they were.
        label |= Integer.MIN_VALUE;
        return StatsSerializer.serializeToString(null, this);
    }
}
