/*
 * Coroutine body that launches one HttpRequest job for each entry of a fixed nine-item list, all
 * sharing the same startedAt and Dispatcher, and then returns Unit without waiting. create builds
 * a new instance with the same two values and the scope; invoke runs that instance with Unit.
 */
package app.sync3;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import app.base2.FactoryBase;
import app.compat.TraceSpan;
import app.core.MeasurementSummary;
import app.core.ReportEntry;
import app.fallback.FallbackRecord;
import app.flow3.Dispatcher;
import app.heartbeat.Heartbeat;
import app.report.ErrorEvent;
import app.session.EventRecord;
import app.startup2.CacheEntry;
import app.telemetry.model.SessionRecord;

import org.jetbrains.annotations.NotNull;

public final class SyncAllLauncher extends SuspendLambda implements Function2 {
    public Object scope;
    public final long startedAt;
    public final Dispatcher source;

    public SyncAllLauncher(long startedAt, Dispatcher dispatcher, Continuation continuation) {
        super(2, continuation);
        this.startedAt = startedAt;
        this.source = dispatcher;
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        SyncAllLauncher launcher = new SyncAllLauncher(this.startedAt, this.source, continuation);
        launcher.scope = obj;
        return launcher;
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
         continuation = ((SyncAllLauncher) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return continuation;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result is rethrown here, before any job is launched.
        ResultKt.throwOnFailure(result);

        CoroutineScope scope = (CoroutineScope) this.scope;
        // The jobs are launched in the order of these nine entries, though they may finish in any
        // order.
        List services = CollectionsKt.listOf(MeasurementSummary.DESCRIPTOR, ReportEntry.DESCRIPTOR, FallbackRecord.DEFAULT, ErrorEvent.serializer,
                SessionRecord.DEFAULT_INSTANCE,TraceSpan.INSTANCE,Heartbeat.INSTANCE, EventRecord.DEFAULT, CacheEntry.INSTANCE);

        long startedAt = this.startedAt;
        Dispatcher source = this.source;

        for (Object entry : services) {
            // The mask 3 leaves context and start at their defaults. The cast needs each entry to
            // be a FactoryBase; an entry that is not throws ClassCastException after the jobs for
            // the earlier entries have already launched.
            BuildersKt.launch$default(scope,null,null,new HttpRequest((FactoryBase) entry, startedAt, source,null),3,null);

        }

        return Unit.INSTANCE;
    }
}
