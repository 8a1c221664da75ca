/*
 * Suspend lambda that initialises the SDK with the SyncManager's context. Any Throwable from
 * initialisation is wrapped in a Result failure and passed to ErrorHandlingKt.catchAndLog instead
 * of being thrown here. create ignores the scope argument and copies only the SyncManager
 * reference.
 */
package app.sync4;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.init.ErrorHandlingKt;
import sdk.SdkInitializer;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;

public final class ContextInitLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SyncManager this$0;

    public ContextInitLambda(SyncManager syncManager, Continuation continuation) {
        super(2, continuation);
        this.this$0 = syncManager;
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        return new ContextInitLambda(this.this$0, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((ContextInitLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        // The context is read from SyncManager on each run, not captured when the lambda is built.
        Context context = this.this$0.context;
        // Initialisation failures are wrapped into a failed result instead of being thrown
        Object result;
        try {
            SdkInitializer.initialize(context);
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = kotlin.ResultKt.createFailure(e);
        }
        // Receives the outcome whether it succeeded or failed; whatever catchAndLog does with it,
        // this lambda goes on to return Unit.
        ErrorHandlingKt.catchAndLog(result, null, 1);
        return Unit.INSTANCE;
    }
}
