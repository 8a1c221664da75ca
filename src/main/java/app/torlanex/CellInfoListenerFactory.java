/*
 * Suspend lambda that builds a CellInfoListener tied to the scope it is run in. create copies the
 * captured job and block into a fresh instance and stores the receiver scope. invoke runs create,
 * then invokeSuspend, which builds the listener without suspending and returns it.
 */
package app.torlanex;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class CellInfoListenerFactory extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Function2 block;
    public final kotlinx.coroutines.CompletableJob deferred;
    /**
     * Only create sets this field. An instance made by the constructor alone leaves it null.
     */
    public Object scopes;

    public CellInfoListenerFactory(kotlinx.coroutines.CompletableJob deferred, Function2 function2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.deferred = deferred;
        this.block = function2;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation create(Object obj, @NotNull kotlin.coroutines.Continuation continuation) {
        CellInfoListenerFactory cellInfoListenerFactory = new CellInfoListenerFactory(this.deferred, this.block, continuation);
        cellInfoListenerFactory.scopes = obj;
        return cellInfoListenerFactory;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) p1;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        // Each call goes through a fresh copy from create, so running one factory many times never
        // shares the scopes field.
        return ((CellInfoListenerFactory) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // throwOnFailure rethrows when the resume value is a failed Result, and then no listener
        // is built.
        kotlin.ResultKt.throwOnFailure(obj);
        return new CellInfoListener((kotlinx.coroutines.CoroutineScope) this.scopes, this.deferred, this.block);
    }
}
