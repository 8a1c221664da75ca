/*
 * Suspend lambda run in a StateScope that unregisters a captured AbstractValueProvider from the
 * owning PreferenceSync's prefsStore and then returns Unit with no suspension. create copies the
 * PreferenceSync and registration into a new instance and stores the scope in L$0. invoke builds
 * that instance and runs its body straight away.
 */
package app.preference;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.messenger.AbstractValueProvider;
import app.state.StateScope;
import kotlin.coroutines.Continuation;

public final class UnregisterVersionLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AbstractValueProvider $registration;
    public Object L$0;
    public final PreferenceSync this$0;

    public UnregisterVersionLambda(PreferenceSync preferenceSync, AbstractValueProvider abstractValueProvider, Continuation continuation) {
        super(2, continuation);
        this.this$0 = preferenceSync;
        this.$registration = abstractValueProvider;
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        UnregisterVersionLambda unregisterVersionLambda = new UnregisterVersionLambda(this.this$0, this.$registration, continuation);
        unregisterVersionLambda.L$0 = obj;
        return unregisterVersionLambda;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Anything other than a StateScope as the first argument fails the cast with
        // ClassCastException.
        return ((UnregisterVersionLambda) create((StateScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resumed value propagates here, so prefsStore is left untouched in that case.
        kotlin.ResultKt.throwOnFailure(obj);
        this.this$0.prefsStore.unregister(this.$registration);
        return Unit.INSTANCE;
    }
}
