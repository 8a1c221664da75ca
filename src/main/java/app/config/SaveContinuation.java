/*
 * Resumes recordLastSeen on the ThrottledScanCache. invokeSuspend stores the delivered result and
 * calls the method again with this frame.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Frame for recordLastSeen. Five saved objects carry its locals across suspensions, and label records
 * where to resume.
 */
public final class SaveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object savedFirst;
    public Object savedSecond;
    public Object savedThird;
    public Object savedFourth;
    public Object savedFifth;
    public int label;
    public Object result;
    public final ThrottledScanCache cache;
    public SaveContinuation(final ThrottledScanCache throttledScanCache, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.cache = throttledScanCache;
    }
    
    @Override
    public final Object invokeSuspend(@NotNull final Object o) {
        this.result = o;
        // Setting the sign bit of label marks this call as a resume, so recordLastSeen continues
        // from the saved fields and label instead of starting a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.cache.recordLastSeen(null, this);
    }
}
