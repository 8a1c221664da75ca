/*
 * Suspend lambda that, inside a given coroutine scope, starts a ScanWaiter for the captured job
 * and then unregisters a scan result receiver from the controller's context. The waiter is
 * launched but not awaited, so unregistering happens right away while the waiter runs as a child
 * of the same scope. The lambda reports whether the unregister call succeeded, as a boxed Boolean.
 */
package app.scan;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.CompletableJob;

public final class ReceiverUnregistrar extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ScanController $repo;
    public final ScanResultReceiver $receiver;
    public final CompletableJob $filter;

    public ReceiverUnregistrar(ScanController scanController, ScanResultReceiver receiver, CompletableJob deferred, Continuation continuation) {
        super(2, continuation);
        this.$repo = scanController;
        this.$receiver = receiver;
        this.$filter = deferred;
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        ReceiverUnregistrar receiverUnregistrar = new ReceiverUnregistrar(this.$repo, this.$receiver, this.$filter, continuation);
        // The scope argument is stored so that invokeSuspend can launch the waiter into it.
        receiverUnregistrar.scope = obj;
        return receiverUnregistrar;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ReceiverUnregistrar receiverUnregistrar = new ReceiverUnregistrar(this.$repo, this.$receiver, this.$filter, (Continuation) obj2);
        receiverUnregistrar.scope = coroutineScope;
        return receiverUnregistrar.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // EmptyCoroutineContext adds nothing, so the waiter inherits the scope's dispatcher and
        // job.
        BuildersKt.launch((CoroutineScope) this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new ScanWaiter(this.$filter).invoke((Continuation) c));
        Context context = this.$repo.context;
        ScanResultReceiver scanResultReceiver = this.$receiver;
        boolean unregistered = false;
        // The receiver may already be unregistered
        try {
            context.unregisterReceiver(scanResultReceiver);
            unregistered = true;
        } catch (IllegalArgumentException | IllegalStateException unused) {
        }
        // Android throws IllegalArgumentException for a receiver that is not registered. Either
        // caught exception leaves the result false, so a repeated call returns false instead of
        // failing.
        return Boxing.boxBoolean(unregistered);
    }
}
