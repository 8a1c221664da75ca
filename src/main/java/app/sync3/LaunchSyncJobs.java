/*
 * Coroutine body that takes a list and a ReminderManager and, when the list has items, starts
 * three sibling coroutines in a scope, then returns Unit without waiting. create builds a fresh
 * instance that carries the same list and owner and stores the scope; invoke runs that fresh
 * instance's invokeSuspend with Unit.
 */
package app.sync3;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public final class LaunchSyncJobs extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public Object scope;
    public final ReminderManager owner;

    public LaunchSyncJobs(List list, ReminderManager reminderManager, Continuation continuation) {
        super(2, continuation);
        this.items = list;
        this.owner = reminderManager;
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        LaunchSyncJobs syncJobs = new LaunchSyncJobs(this.items, this.owner, continuation);
        syncJobs.scope = obj;
        return syncJobs;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Each invoke runs a new instance from create, so scope is set on that copy and not on
        // this one.
        return ((LaunchSyncJobs) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result passed in is rethrown here, before any job starts.
        ResultKt.throwOnFailure(obj);

        CoroutineScope scope = (CoroutineScope) this.scope;
        List list = this.items;
        // An empty list launches none of the three jobs, not even the two that take only the
        // owner.
        if (!list.isEmpty()) {
            // The default context and start. Each launch returns at once without
            // waiting for its job.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CellInfoContinuation(list, this.owner));
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshLambda(this.owner));
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CloseLambda(this.owner));
        }

        return Unit.INSTANCE;
    }
}
