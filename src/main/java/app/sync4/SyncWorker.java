/*
 * Contract for a sync worker extending BaseStore. Each method taking a trailing Continuation
 * returns Object, so its result may be the value itself or the coroutine suspension marker.
 */
package app.sync4;

import org.jetbrains.annotations.NotNull;

import app.core.MeasurementSummary;
import app.location.LocationSettings;
import app.store.BaseStore;
import kotlin.coroutines.Continuation;

public interface SyncWorker extends BaseStore {

    MeasurementSummary getSyncState();

    Object prepare(@NotNull Continuation continuation);

    Object fetchItems(@NotNull LocationSettings locationSettings, long since, @NotNull Continuation continuation);

    Object markSynced(long syncedAt, @NotNull Continuation continuation);

    Object fetchPage(int page, @NotNull Continuation continuation);
}
