/*
 * Store type adding resolve, which takes a Continuation and returns Object in suspend style.
 */
package app.parcel;

import app.store.BaseStore;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;

public interface Resolver extends BaseStore {
    Object resolve(@NotNull Continuation continuation);
}
