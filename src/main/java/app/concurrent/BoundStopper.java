package app.concurrent;

import kotlin.coroutines.Continuation;

/**
 * The receiver of BoundStopContinuation: stop returns its result, or COROUTINE_SUSPENDED when it
 * suspends on the given frame.
 */
public interface BoundStopper {

    Object stop(Object first, Continuation continuation);
}
