/*
 * Holds the StateHolder and dispatcher that the entry continuations use, and builds Heartbeat
 * entries stamped with the current time.
 */
package app.cell;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineDispatcher;
import app.codes.Flags;
import app.flow.StateHolder;
import app.heartbeat.Heartbeat;

public final class EntryFactory {
    @NotNull
    public final StateHolder stateHolder;
    @NotNull
    public final CoroutineDispatcher dispatcher;

    public EntryFactory(@NotNull Context context, @NotNull StateHolder stateHolder, @NotNull CoroutineDispatcher dispatcher) {
        this.stateHolder = stateHolder;
        this.dispatcher = dispatcher;
    }

    @NotNull
    public final Heartbeat createEntry(@NotNull String name, @NotNull Flags flags) {
        // One timestamp is read and used for both time fields, so they start equal. The id is 0
        // and the boolean is false.
        long now = System.currentTimeMillis();
        return new Heartbeat(0L, name, now, now, false, flags);
    }
}
