package app.concurrent;

import kotlin.coroutines.Continuation;

/**
 * The receiver of BoundCallContinuation and BoundTimedContinuation: each call returns its result,
 * or COROUTINE_SUSPENDED when it suspends on the given frame.
 */
public interface BoundCaller {

    Object call(Object first, int count, long time, Object second, Continuation continuation);

    Object callTimed(long time, Object first, Continuation continuation);
}
