package app.network;

import api.ApiClient;

import app.stats.CoroutineScope;
import app.stats.StatsApi;
import app.statsapi.StatsApiImpl;

import org.jetbrains.annotations.NotNull;

public final class StatsFlowHolder implements StatsApi {
    @NotNull
    public final StatsApiImpl api;
    @NotNull
    public final tq.c_2 events;
    @NotNull
    public final SyncRequestHandler requestHandler;

    // Bit 4 of the mask selects the default client in place of the given scope
    public StatsFlowHolder(StatsApiImpl api2, ClientOptions options, CoroutineScope scope, int mask) {
        // For example, a mask of 4 or 6 builds a default client, while a mask of 2 uses the given
        // scope as passed.
        this(api2, (mask & 4) != 0 ? new ApiClient(api2, options, null, null, null, null, null, 124) : scope);
    }

    @Override
    @NotNull
    public tq.c_2 getEvents() {
        return this.events;
    }

    /**
     * Each holder creates its own event stream and its own SyncRequestHandler bound to the given
     * scope.
     */
    public StatsFlowHolder(@NotNull StatsApiImpl api2, @NotNull CoroutineScope scope) {
        this.api = api2;
        this.events = tq.f_2.b(-2, null, null, 6, null);
        this.requestHandler = new SyncRequestHandler(scope);
    }
}
