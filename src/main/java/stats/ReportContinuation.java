package stats;

import coroutinesimpl.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

import coroutines.Continuation;

public final class ReportContinuation extends ContinuationImpl {
    /**
     * Holds the resume state for serializeReport: the value passed on resume and the label.
     */
    public Object result;
    public int label;

    public ReportContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Only the sign bit is set and the lower bits of label are left as they were.
        label |= Integer.MIN_VALUE;
        return ReportSerializer.serializeReport(null, this);
    }
}
