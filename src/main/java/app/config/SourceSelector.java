/*
 * Maps an index to one of three buffer singletons: 0 gives LinearBuffer, 1 gives CircularBuffer
 * and 2 gives FixedBuffer. Any other index throws IndexOutOfBoundsException.
 */
package app.config;

import app.state.BoundedBuffer;
import app.state.CircularBuffer;
import app.state.FixedBuffer;
import app.state.LinearBuffer;

import org.jetbrains.annotations.NotNull;

public final class SourceSelector {
    @NotNull
    public final BoundedBuffer getByIndex(final int n) {
        return kotlin.collections.CollectionsKt.listOf(new BoundedBuffer[] { LinearBuffer.INSTANCE, CircularBuffer.INSTANCE, FixedBuffer.INSTANCE }).get(n);
    }
}
