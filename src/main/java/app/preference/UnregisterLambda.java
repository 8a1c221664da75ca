/*
 * Suspend lambda run in a StateScope that removes a captured UiState listener from the owning
 * PreferenceSync's contextHolder. It then completes with Unit without suspending. create keeps the
 * same PreferenceSync and listener in a fresh instance and stores the scope in L$0; invoke runs
 * that instance immediately.
 */
package app.preference;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.feed.UiState;
import app.state.StateScope;
import kotlin.coroutines.Continuation;

public final class UnregisterLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final UiState $listener;
    public Object L$0;
    public final PreferenceSync this$0;

    public UnregisterLambda(PreferenceSync preferenceSync, UiState listener, Continuation continuation) {
        super(2, continuation);
        this.this$0 = preferenceSync;
        this.$listener = listener;
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        UnregisterLambda unregisterLambda = new UnregisterLambda(this.this$0, this.$listener, continuation);
        unregisterLambda.L$0 = obj;
        return unregisterLambda;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument is cast to StateScope, so any other type throws ClassCastException.
        return ((UnregisterLambda) create((StateScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resumed value is rethrown here, before any unregistering happens.
        kotlin.ResultKt.throwOnFailure(obj);
        this.this$0.contextHolder.unregister(this.$listener);
        return Unit.INSTANCE;
    }
}
