package store;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

/**
 * A store that can say whether it is ready; the answer is a boxed Boolean, or the suspension marker.
 * Awaiting it is asking that.
 */
public interface BaseStore extends app.status.BaseStore {
    Object isReady(@NotNull Continuation<? super Boolean> continuation);

    @Override
    default Object awaitReady(@NotNull Continuation<? super Boolean> continuation) {
        return isReady(continuation);
    }
}
