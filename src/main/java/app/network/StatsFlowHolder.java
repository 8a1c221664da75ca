/*
 * Implements StatsApi by bundling a StatsApiImpl, a buffered event channel and a
 * SyncRequestHandler built from a FlowSource.
 */
package app.network;

import api.ApiClient;

import app.flows.FlowSource;
import app.stats.StatsApi;
import app.statsapi.StatsApiImpl;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

import org.jetbrains.annotations.NotNull;

public final class StatsFlowHolder implements StatsApi {
    @NotNull
    public final StatsApiImpl api;
    @NotNull
    public final Channel events;
    @NotNull
    public final SyncRequestHandler requestHandler;

    // Bit 4 of the mask selects the default client in place of the given scope
    public StatsFlowHolder(StatsApiImpl api2, ClientOptions options, FlowSource scope, int mask) {
        // Only the value 4 in the mask matters. Mask 5 (binary 101) builds a new ApiClient from
        // api2 and options to use as the scope, while mask 3 keeps the given scope.
        this(api2, (mask & 4) != 0 ? new ApiClient(api2, options) : scope);
    }

    @Override
    @NotNull
    public Channel getEvents() {
        return this.events;
    }

    public StatsFlowHolder(@NotNull StatsApiImpl api2, @NotNull FlowSource scope) {
        this.api = api2;
        // Channel.BUFFERED with SUSPEND makes senders wait when the buffer is full instead of
        // dropping events.
        this.events = ChannelKt.Channel(Channel.BUFFERED, BufferOverflow.SUSPEND, null);
        this.requestHandler = new SyncRequestHandler(scope);
    }
}
