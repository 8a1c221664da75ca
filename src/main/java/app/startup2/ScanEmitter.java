/*
 * Handles each value a scan flow emits. While the scan scope is active, it counts the value and
 * completes a waiting deferred once a value from a given list arrives. It always passes the value
 * on to a callback. The counter is an AtomicInteger, so increments from several coroutines are not
 * lost. When an initial value is supplied, the first counted emission never completes the
 * deferred.
 */
package app.startup2;

import app.messenger.AbstractValueProvider;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.CompletableDeferred;

public final class ScanEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object provider;
    public final CoroutineScope $this_scanFlow;
    public final AtomicInteger $scanCounter;
    public final List $scansToWaitFor;
    public final AbstractValueProvider $initialValue;
    public final CompletableDeferred $subscriber;
    public final Function1 $callback;

    public ScanEmitter(CoroutineScope coroutineScope, AtomicInteger scanCounter, List list, AbstractValueProvider initialValue, CompletableDeferred subscriber, Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.$this_scanFlow = coroutineScope;
        this.$scanCounter = scanCounter;
        this.$scansToWaitFor = list;
        this.$initialValue = initialValue;
        this.$subscriber = subscriber;
        this.$callback = function1;
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        ScanEmitter emitter = new ScanEmitter(this.$this_scanFlow, this.$scanCounter, this.$scansToWaitFor, this.$initialValue, this.$subscriber, this.$callback, continuation);
        // The emitted value arrives as the first argument and is kept for invokeSuspend.
        emitter.provider = obj;
        return emitter;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        AbstractValueProvider abstractValueProvider = (AbstractValueProvider) obj;
        Continuation continuation = (Continuation) obj2;
        ScanEmitter emitter = new ScanEmitter(this.$this_scanFlow, this.$scanCounter, this.$scansToWaitFor, this.$initialValue, this.$subscriber, this.$callback, continuation);
        emitter.provider = abstractValueProvider;
        return emitter.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        AbstractValueProvider abstractValueProvider = (AbstractValueProvider) this.provider;
        // Once the scope is cancelled, nothing is counted and nothing completes the deferred, but
        // the callback below still runs.
        if (CoroutineScopeKt.isActive(this.$this_scanFlow)) {
            // With an initial value, a matching first emission raises the counter to 1 and is
            // skipped, while a matching second one raises it to 2 and completes the deferred.
            // Without an initial value, the first match completes it.
            int incrementAndGet = this.$scanCounter.incrementAndGet();
            // With an initial value, the first emission does not complete the subscriber
            if (this.$scansToWaitFor.contains(abstractValueProvider) && (this.$initialValue == null || incrementAndGet != 1)) {
                // A CompletableDeferred completes only once, so later matches leave the first
                // value in place.
                this.$subscriber.complete(abstractValueProvider);
            }
        }
        this.$callback.invoke(abstractValueProvider);
        return Unit.INSTANCE;
    }
}
