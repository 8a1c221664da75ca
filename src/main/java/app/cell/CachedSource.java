/*
 * Supplies cell samples from a fetch function, an expiry interval and a NetworkStatusChecker.
 * fetchIfNeeded passes the inFlight flag to StateLoader.withLock and hands the work to
 * CellSampleLambda. toFlow streams cell info only when the checker allows all networks, routing it
 * through TransformingFlow with this source. expiringFlow ticks on the expiry interval through
 * RefreshCellLambda, and cached and immediate reads delegate to FlowHelpers.
 */
package app.cell;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.torlanex.CellInfoFlow;
import app.torlanex.NetworkStatusChecker;
import app.codes.Code0;
import app.codes.Flags;
import app.coroutine.StateLoader;
import app.flow.Data;
import app.flow.FlowHelpers;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class CachedSource implements Data {
    @NotNull
    public final Function2 fetcher;
    public final long expiry;
    @NotNull
    public final NetworkStatusChecker source;
    @NotNull
    public final AtomicBoolean inFlight;
    public final long startTime;

    /**
     * The first argument becomes startTime and the second expiry. Both are long, so swapped
     * arguments still compile.
     */
    public CachedSource(long cacheTime, long expiryTime, @NotNull NetworkStatusChecker source, @NotNull Function2 fetcher) {
        this.fetcher = fetcher;
        this.expiry = expiryTime;
        this.source = source;
        this.inFlight = new AtomicBoolean();
        this.startTime = cacheTime;
    }

    // A Code0 request is dropped while another fetch is still running.
    public static final Object fetchIfNeeded(CachedSource source, long time, Flags flags, Continuation continuation) {
        // Only Code0 requests are dropped, and other flags go to withLock even while a fetch runs.
        // A dropped request returns null, not a result or the suspended marker, so callers must
        // handle null.
        return (flags instanceof Code0 && source.inFlight.get())
                ? null
                : StateLoader.withLock(source.inFlight, new CellSampleLambda(time, flags, source), continuation);
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public Object fetchCached(@NotNull Continuation continuation) {
        return FlowHelpers.fetchCached(this);
    }

    @Override
    public Object fetchNow(@NotNull Continuation continuation) {
        return FlowHelpers.fetchNow(this);
    }

    @Override
    public long getExpiry() {
        return expiry;
    }

    @Override
    @NotNull
    public Flow toFlow() {
        Flow rawFlow;
        // useAllNetworks is read on each toFlow call, so a change affects only flows built
        // afterwards.
        if (this.source.useAllNetworks.invoke().booleanValue()) {
            Flow channel = this.source.networkChannel;
            rawFlow = new CellInfoFlow(channel);
        } else {
            // With the switch off, the empty flow is still wrapped, so collectors complete at
            // once.
            rawFlow = FlowKt.emptyFlow();
        }
        return new TransformingFlow(rawFlow, this);
    }

    @Override
    @NotNull
    public Flow expiringFlow() {
        long expiry = this.expiry;
        // The same expiry value sets both the tick interval and the refresh lambda.
        return FlowHelpers.expiringFlow(expiry, new RefreshCellLambda(this, expiry));
    }

    @Override
    @NotNull
    public Flow asFlow(@NotNull Function0 producer) {
        return FlowHelpers.asFlow(producer);
    }
}
