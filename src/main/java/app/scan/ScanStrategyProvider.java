/*
 * Picks a dispatcher by index: 0 gives DefaultDispatcher, 1 gives IoDispatcher, and any other
 * index throws IndexOutOfBoundsException.
 */
package app.scan;

import app.dispatcher.DefaultDispatcher;
import app.dispatcher.Dispatcher;
import app.dispatcher.IoDispatcher;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;

public final class ScanStrategyProvider {
    @NotNull
    public final Dispatcher getStrategy(int acquiredAbsent) {
        return CollectionsKt.listOf(new Dispatcher[]{DefaultDispatcher.INSTANCE, IoDispatcher.INSTANCE}).get(acquiredAbsent);
    }
}
