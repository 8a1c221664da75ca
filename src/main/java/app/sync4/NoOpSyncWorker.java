/*
 * Implements SyncWorker with fixed answers and no side effects: each method returns at once
 * without suspending and ignores its arguments.
 */
package app.sync4;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.Boxing;
import app.core.MeasurementSummary;
import app.location.LocationSettings;
import kotlin.coroutines.Continuation;

public final class NoOpSyncWorker implements SyncWorker {

    @Override
    public MeasurementSummary getSyncState() {
        // No sync state is ever available, so callers must handle null.
        return null;
    }

    @Override
    public Object prepare(@NotNull Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object fetchItems(@NotNull LocationSettings locationSettings, long since, @NotNull Continuation continuation) {
        // The empty array gives flowOf zero elements, so this returns a Flow that emits nothing.
        return kotlinx.coroutines.flow.FlowKt.flowOf(new List[0]);
    }

    @Override
    public Object isEnabled(@NotNull Continuation continuation) {
        // Always reports enabled, boxed because the suspend signature returns Object.
        return Boxing.boxBoolean(true);
    }

    @Override
    public Object markSynced(long syncedAt, @NotNull Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object fetchPage(int page, @NotNull Continuation continuation) {
        // Every page is empty, whatever page number is asked for.
        return kotlin.collections.CollectionsKt.emptyList();
    }
}
