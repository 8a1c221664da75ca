package store;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

/**
 * A store that can say whether it is ready; the answer is a boxed Boolean, or the suspension marker.
 */
public interface BaseStore {
    Object isReady(@NotNull Continuation<? super Boolean> continuation);
}
