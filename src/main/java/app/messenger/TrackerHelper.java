/*
 * Hands a UiState to the store from SyncManager.Companion and returns either the coroutine
 * suspension marker or Unit. The store must be a PreferenceSync, or the cast throws
 * ClassCastException.
 */
package app.messenger;

import app.feed.UiState;
import app.preference.PreferenceSync;
import app.sync3.SyncManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.jetbrains.annotations.NotNull;

public abstract class TrackerHelper {

    /**
     * The caller's continuation goes straight to handleResult, so this method adds no frame of its
     * own.
     */
    public static final Object dispatch(@NotNull UiState state, @NotNull Continuation<? super Unit> $completion) {
        Object result = ((PreferenceSync) SyncManager.Companion.getStore()).handleResult(state, $completion);
        // A suspended call passes its marker through; any finished result becomes Unit.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = Unit.INSTANCE;
        }
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = Unit.INSTANCE;
        }
        return result;
    }
}
