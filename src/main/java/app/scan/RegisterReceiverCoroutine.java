/*
 * Suspend lambda that registers a scan result receiver for one intent action on the controller's
 * context and then runs two setup callbacks. Construction captures the controller, receiver,
 * action and both callbacks. Both create and invoke copy them into a fresh instance, and
 * invokeSuspend completes in one step.
 */
package app.scan;

import android.content.IntentFilter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;

public final class RegisterReceiverCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScanController $repo;
    public final ScanResultReceiver $receiver;
    public final String $action;
    public final Function0 $setupStartEvent;
    public final Function1 $setupReceiverEvent;

    public RegisterReceiverCoroutine(ScanController scanController, ScanResultReceiver receiver, String action, Function0 function0, Function1 func1, Continuation continuation) {
        super(2, continuation);
        this.$repo = scanController;
        this.$receiver = receiver;
        this.$action = action;
        this.$setupStartEvent = function0;
        this.$setupReceiverEvent = func1;
    }

    @Override
    @NotNull
    public final Continuation create(Object value, @NotNull Continuation continuation) {
        return new RegisterReceiverCoroutine(this.$repo, this.$receiver, this.$action, this.$setupStartEvent, this.$setupReceiverEvent, continuation);
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return new RegisterReceiverCoroutine(this.$repo, this.$receiver, this.$action, this.$setupStartEvent, this.$setupReceiverEvent, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Registering first means any broadcast set off by the start callback can already reach
        // the receiver.
        this.$repo.context.registerReceiver(this.$receiver, new IntentFilter(this.$action));
        // The start callback takes no arguments and runs before the receiver callback, which is
        // handed the receiver that was just registered.
        this.$setupStartEvent.invoke();
        this.$setupReceiverEvent.invoke(this.$receiver);
        return Unit.INSTANCE;
    }
}
