package sync;

import kotlin.coroutines.Continuation;

/**
 * The receiver of this package's frames: each step returns its result, or COROUTINE_SUSPENDED
 * when it suspends on the given frame.
 */
public interface SyncWorker {

    Object buildMessage(Object first, Object second, Continuation continuation);

    Object dispatchResponse(Object first, Object second, Continuation continuation);

    Object handleRequest(Object first, Object second, Continuation continuation);

    Object loadConfig(Object first, Object second, Continuation continuation);

    Object process(Object first, Continuation continuation);
}
